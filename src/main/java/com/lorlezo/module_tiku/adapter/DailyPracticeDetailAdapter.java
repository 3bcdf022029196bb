/*
 * Binds a list of practice questions to pager pages, one question per page, and records answers
 * submitted on this device. onBindViewHolder fills each page: the title, a nested option list, a
 * star rating, optional video, and HTML or span-formatted answer sections, and it wires the click
 * handlers. The answer in effect for a question comes from the bean's stu_answer, or else from the
 * in-memory userAnswerList filled by the submit button; that answer decides whether the submit
 * button or the detail block is shown. Find mode disables choosing options and always shows the
 * details. Font scale and find mode can change after construction; both trigger a full rebind.
 */
package com.lorlezo.module_tiku.adapter;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlezo.aliyunplayer.controller.VideoPlayerController;
import com.lorlezo.aliyunplayer.view.function.CoverPictureView;
import com.lorlezo.aliyunplayer.widget.VideoPlayer;
import com.lorlezo.lib_model.bean.tiku.DailyPracticeQuestionListData;
import com.lorlezo.lib_model.bean.tiku.DailyPracticeQuestionOptionItem;
import com.lorlezo.lib_model.bean.tiku.TiKuMediaBean;
import com.lorlezo.lib_model.util.CommonUtils;
import com.lorlezo.lib_model.util.CustomerUtils;
import com.lorlezo.module_tiku.R;
import com.lorlezo.module_tiku.helper.RTEditorMovementMethod;
import com.lorlezo.module_tiku.presenter.DailyPracticeDetailPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Pager adapter whose holders each hold one question page. All state shared between pages lives in
 * the fields below and in the question beans, which submit mutates directly.
 */
@Deprecated
public class DailyPracticeDetailAdapter extends ReusePagerAdapter<DailyPracticeDetailAdapter.MyViewHolder> {

    /**
     * Maps an exam topic id to the answer strings submitted locally for it. getUserAnswer joins
     * the list in insertion order. The map lasts as long as the adapter and is exposed live
     * through getUserAnswerList.
     */
    private HashMap<String, ArrayList<String>> userAnswerList = new HashMap<>();

    /**
     * The list is held by reference, not copied, so later changes to it show up on the next
     * rebind.
     */
    public DailyPracticeDetailAdapter(Activity context, List<DailyPracticeQuestionListData> list, float fontChange, DailyPracticeDetailPresenter mPresenter, boolean isFindMode) {
        this.context = context;
        this.mList = list;
        this.fontChange = fontChange;
        this.mPresenter = mPresenter;
        this.isFindMode = isFindMode;
    }

    private Activity context;
    private List<DailyPracticeQuestionListData> mList;
    private DailyPracticeDetailPresenter mPresenter;
    private float fontChange;
    /**
     * When true, option clicks are ignored and the detail block is forced visible regardless of
     * whether an answer exists.
     */
    private boolean isFindMode = false;

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Stores the new scale first so the rebind triggered next passes it to setTextSize and to the
     * fresh option adapters.
     */
    public void notifyDataChanged(float fontChange) {
        this.fontChange = fontChange;
        notifyDataSetChanged();
    }




    /**
     * Inflating with a null parent means the root view's layout_* attributes are not applied. Each
     * holder gets its own controller, attached to its player once here and reused across rebinds.
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_ti_ku_questions_details, null);
        MyViewHolder myViewHolder = new MyViewHolder(inflate);
        myViewHolder.setController(new VideoPlayerController(context));
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        LogUtils.e("position----->",position);
        final DailyPracticeQuestionListData bean = mList.get(position);
        if (bean != null) {
            setTextSize(holder);
            // Numbering is 1-based: position 0 shows "1." before the title.
            holder.tv_question_title.setText(position + 1 + "." + bean.getTitle());
            holder.tv_question_comment_num.setText(bean.getComment_num() + "条评论");
            String answer = "";
            // stu_answer must be non-null here, since isEmpty is called on it. A server-side
            // answer wins over the local map. Otherwise a local entry, even one whose joined text
            // is empty, counts as answered and reveals the details.
            if (bean.getStu_answer().isEmpty()) {
                    if (userAnswerList.containsKey(bean.getExam_topic_id())) {
                        ArrayList<String> answers = userAnswerList.get(bean.getExam_topic_id());
                        for (int i = 0; i < answers.size(); i++) {
                            answer += answers.get(i);
                        }
                        holder.tv_submit.setVisibility(View.GONE);
                        holder.layout_detail.setVisibility(View.VISIBLE);
                    } else {
                        holder.tv_submit.setVisibility(View.VISIBLE);
                        holder.layout_detail.setVisibility(View.GONE);
                    }

            } else {
                answer = bean.getStu_answer();
                holder.tv_submit.setVisibility(View.GONE);
                holder.layout_detail.setVisibility(View.VISIBLE);
            }

            // A new option adapter is built on every bind, so option selection survives only in
            // the option beans themselves, not in the adapter.
            final DailyPracticeDetailOptionAdapter optionAdapter = new DailyPracticeDetailOptionAdapter(bean.getRight_answer(), fontChange, isFindMode);
            final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            holder.recyclerView.setLayoutManager(layoutManager);
            holder.recyclerView.setAdapter(optionAdapter);
            optionAdapter.setNewData(bean.getItems());
            optionAdapter.setUserAnswer(answer);
            optionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // In find mode the handler returns before any selection state changes.
                    if (isFindMode) {
                        return;
                    }
                    // Type "0" is single choice: clear every option, then select the clicked one.
                    // Type "1" toggles the clicked option. Both branches run only while
                    // getUserAnswer returns empty, that is, before an answer is in effect. That
                    // call also updates submit and detail visibility as a side effect.
                    if (bean.getType().equals("0")) {
                        if (getUserAnswer(bean, holder).isEmpty()) {
                            for (int i = 0; i < optionAdapter.getItemCount(); i++) {
                                optionAdapter.getItem(i).setItemSelect(false);
                            }
                            optionAdapter.getItem(position).setItemSelect(true);
                            optionAdapter.notifyDataSetChanged();
                        }
                    } else if (bean.getType().equals("1")) {
                        if (getUserAnswer(bean, holder).isEmpty()) {
                            if (optionAdapter.getItem(position).getItemSelect()) {
                                optionAdapter.getItem(position).setItemSelect(false);
                            } else {
                                optionAdapter.getItem(position).setItemSelect(true);
                            }
                            optionAdapter.notifyDataSetChanged();
                        }

                    }
                }
            });
            holder.layout_count.setVisibility(View.GONE);
            CommonUtils.INSTANCE.setTiKuStar(bean.getDifficult(), holder.iv_star_1, holder.iv_star_2, holder.iv_star_3, holder.iv_star_4, holder.iv_star_5);
            holder.layout_star.setVisibility(View.VISIBLE);
            holder.layout_ti_qian.setVisibility(View.GONE);


            // Runs after the answer branch above so it overrides its visibility choice when find
            // mode is on.
            if (isFindMode) {
                holder.tv_submit.setVisibility(View.GONE);
                holder.layout_detail.setVisibility(View.VISIBLE);
            }
            // Releases whatever the recycled holder's player was showing before deciding whether
            // this page has video.
            holder.resetVideo();
            // A media id that is null, empty or "0" means no video, and the player container is
            // hidden.
            if (bean.getMedia_id() != null && !bean.getMedia_id().equals("") && !bean.getMedia_id().equals("0")) {
                holder.rl_player.setVisibility(View.VISIBLE);
                // Media details are fetched only when the user starts playback, through the
                // presenter. The callback then loads the player and wires the controller's
                // open-new button for that media.
                holder.mController.setOnPlayListener(new CoverPictureView.OnPlayListener() {
                    @Override
                    public void startPlay() {
                        mPresenter.getMediaInfo(position, bean.getMedia_id(), new onTiKuVideoDetailsListener() {
                            @Override
                            public void tikuVideoDetails(final TiKuMediaBean tiKuMediaBean) {
                                holder.bindData(tiKuMediaBean);
                                holder.mController.setOnOpenNewClicklistener(new VideoPlayerController.OnOpenNewClicklistener() {
                                    @Override
                                    public void onOpenNewClick() {
                                        // is_top "1" opens a purchase dialog for the service id.
                                        // Any other value routes to the shop detail page. In both
                                        // cases the video is then paused.
                                        if (tiKuMediaBean.is_top().equals("1")) {
                                            CustomerUtils.INSTANCE.getBuyDialog(context, tiKuMediaBean.getService_id(), "1", "1");
                                        } else {
                                            ARouter.getInstance().build("/find/ShopDetailActivity").withString("goods_id", tiKuMediaBean.getService_id()).withInt("is_shop", 1).navigation();
                                        }
                                        holder.pauseVideo();
                                    }
                                });
                            }
                        });
                    }
                });


            } else {
                holder.rl_player.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(bean.getRight_answer())) {
                holder.iv_answer.setVisibility(View.GONE);
            } else {
                holder.iv_answer.setVisibility(View.VISIBLE);
                // The label is wrapped in a blue font tag and the content is appended inside the
                // same Html.fromHtml call, so any markup in the content is interpreted as well.
                holder.iv_answer.setText(Html.fromHtml("<font color=\"#3982F7\">[正确答案]</font> " + bean.getRight_answer()));
            }
            if (TextUtils.isEmpty(bean.getSyllabus())) {
                holder.tv_question_syllabus.setVisibility(View.GONE);
            } else {
                holder.tv_question_syllabus.setVisibility(View.VISIBLE);
                holder.tv_question_syllabus.setText(Html.fromHtml("<font color=\"#3982F7\">[考点大纲]</font> " + bean.getSyllabus()));
            }
            if (TextUtils.isEmpty(bean.getRecovery())) {
                holder.tv_recovery.setVisibility(View.GONE);
            } else {
                holder.tv_recovery.setVisibility(View.VISIBLE);
                // Uses a span builder instead of HTML so that <img> markers become clickable
                // inline icons. The movement method is set so those ClickableSpans receive taps.
                holder.tv_recovery.setText(getSpanBuilder9(bean,position));
                holder.tv_recovery.setMovementMethod(RTEditorMovementMethod.getInstance());
            }
            if (TextUtils.isEmpty(bean.getA2())) {
                holder.tv_restore.setVisibility(View.GONE);
            } else {
                holder.tv_restore.setVisibility(View.VISIBLE);
                holder.tv_restore.setText(getSpanBuilder8(bean,position));
                holder.tv_restore.setMovementMethod(RTEditorMovementMethod.getInstance());
            }
            if (TextUtils.isEmpty(bean.getA1())) {
                holder.tv_explain.setVisibility(View.GONE);
            } else {
                holder.tv_explain.setVisibility(View.VISIBLE);
                holder.tv_explain.setText(Html.fromHtml("<font color=\"#3982F7\">[答案解析]</font> " + bean.getA1()));
            }

            holder.tv_question_comment_num.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ARouter.getInstance().build("/app/CommonCommentActivity").withString("question_id", bean.getExam_topic_id()).withInt("comment_from_type", 20).navigation();
                }
            });
            holder.tv_j_c.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            // Joins the item_no of each selected option in list order and clears each selection as
            // it goes. For example, with the second and fourth options selected, the answer
            // becomes their two item_no values concatenated.
            holder.tv_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String userAnswer = "";
                    List<DailyPracticeQuestionOptionItem> data = optionAdapter.getData();
                    for (int i = 0; i < data.size(); i++) {
                        if (data.get(i).getItemSelect()) {
                            userAnswer += data.get(i).getItem_no();
                            data.get(i).setItemSelect(false);
                        }
                    }

                    // Only type "1" rejects an empty selection, with a toast. A type "0" submit
                    // with nothing chosen stores an empty string, and because the map then has an
                    // entry, the details are revealed.
                    if (userAnswer.isEmpty() && bean.getType().equals("1")) {
                        ToastUtils.showShort("请选择答案");
                        return;
                    }
                    holder.tv_submit.setVisibility(View.GONE);
                    // Records the answer locally and on the bean, then reads it back through
                    // getUserAnswer. That call also hides submit and shows the details before the
                    // option list redraws with the result.
                    addUserAnswerList(bean.getExam_topic_id(),  userAnswer,bean.getType());
                    bean.setStu_answer(userAnswer);
                    optionAdapter.setUserAnswer(getUserAnswer(bean, holder));
                    optionAdapter.notifyDataSetChanged();
                }

            });

        }

    }

    /**
     * Scaling is skipped below 1, so sizes only grow from the layout defaults. For example, a
     * scale of 1.5 gives the title 24 and the body sections 22.5, in sp via setTextSize(float).
     */
    private void setTextSize(MyViewHolder holder) {
        if (fontChange < 1) {
            return;
        }
        holder.tv_question_title.setTextSize(fontChange * 16);
        holder.tv_question_comment_num.setTextSize(fontChange * 12);
        holder.tv_submit.setTextSize(fontChange * 15);
        holder.tv_name.setTextSize(fontChange * 11);
        holder.tv_count_name.setTextSize(fontChange * 11);
        holder.tv_count.setTextSize(fontChange * 11);
        holder.ti_q_name.setTextSize(fontChange * 11);
        holder.tv_ti_q.setTextSize(fontChange * 11);
        holder.iv_answer.setTextSize(fontChange * 15);
        holder.tv_j_c.setTextSize(fontChange * 15);
        holder.tv_question_syllabus.setTextSize(fontChange * 15);
        holder.tv_recovery.setTextSize(fontChange * 15);
        holder.tv_restore.setTextSize(fontChange * 15);
        holder.tv_explain.setTextSize(fontChange * 15);
    }

    /**
     * Builds "label + two spaces + recovery text" and colors the label with the color_3982f7
     * resource. Offsets found by matching on info match the builder because both hold the same
     * characters. For "[九版还原]  a<img>b", the label spans 0–6 and the marker spans 9–14.
     */
    private SpannableStringBuilder getSpanBuilder9(DailyPracticeQuestionListData item,int index) {
        String info = "[九版还原]" + "  " + item.getRecovery();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(info);
        ColorStateList csl = context.getResources().getColorStateList(R.color.color_3982f7);
        TextAppearanceSpan span = new TextAppearanceSpan(null, 0, 0, csl, null);
        spannableStringBuilder.setSpan(span, 0, "[九版还原]".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        String regex = "<img>";
        Matcher matcher = Pattern.compile(regex).matcher(info);
        int num = 0;
        // Each literal "<img>" is replaced visually by the default answer icon. It also gets an
        // MSpan carrying the page index, its ordinal among markers (0, 1, …), the question id and
        // source type 1.
        while (matcher.find()) {
            if ((matcher.start(0) >= 0) && (matcher.end(0) >= 0)) {
                Drawable drawable = context.getResources().getDrawable(R.drawable.icon_daan_default);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                spannableStringBuilder.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), matcher.start(0), matcher.end(0), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(new MSpan(index, num, item.getExam_topic_id(),false,1), matcher.start(0), matcher.end(0), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                num++;
            }
        }
        return getFontSet(info,spannableStringBuilder);
    }
    /**
     * Colors full-width-parenthesised page references blue, such as （P12）, （第一章P12）, （P12～15）,
     * （P12-P15）, and ones like （P12、P15） matched by the fifth pattern's character-class run.
     * Parenthesised text starting with a Latin letter, such as （Sick sinus）, is bolded.
     * Overlapping matches simply stack spans.
     */
    private SpannableStringBuilder getFontSet(String info,SpannableStringBuilder spannableStringBuilder){
        Matcher pageMather = Pattern.compile("(\\（P)(\\d+)(\\）)").matcher(info);
        while (pageMather.find()) {
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#3982f7")), pageMather.start(0), pageMather.end(0), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        Matcher chapterMather = Pattern.compile("(\\（[\u4e00-\u9fa5]+)(P)(\\d+)(\\）)").matcher(info);
        while (chapterMather.find()) {
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#3982f7")), chapterMather.start(0), chapterMather.end(0), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        Matcher pMather = Pattern.compile("(\\（P)(\\d+)(\\～)(\\d+)(\\）)").matcher(info);
        while (pMather.find()) {
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#3982f7")), pMather.start(0), pMather.end(0), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        Matcher pMather2 = Pattern.compile("(\\（P)(\\d+)(\\-P)(\\d+)(\\）)").matcher(info);
        while (pMather2.find()) {
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#3982f7")), pMather2.start(0), pMather2.end(0), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        Matcher pMather4 = Pattern.compile("(\\（P)(\\d+)[(\\、P)(\\d+)]+(\\）)").matcher(info);
        while (pMather4.find()) {
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#3982f7")), pMather4.start(0), pMather4.end(0), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        Matcher pMather3 = Pattern.compile("(\\（[a-zA-Z][a-zA-Z\u4e00-\u9fa5,.，。[ ]]+)(\\）)").matcher(info);
        while (pMather3.find()) {
            spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), pMather3.start(0), pMather3.end(0), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return spannableStringBuilder;
    }

    public HashMap<String, ArrayList<String>> getUserAnswerList() {
        return userAnswerList;
    }

    /**
     * Toggles the answer within the question's list. If the same string is already present it is
     * removed, otherwise it is appended. For id "7": add "A" gives [A], add "B" gives [A, B], add
     * "A" again gives [B], which getUserAnswer joins to "B".
     */
    public void addUserAnswerList(String examId, String answer,String type) {
        if(userAnswerList.containsKey(examId)){
            ArrayList<String> answerList = userAnswerList.get(examId);
            if(answerList.contains(answer)){
                answerList.remove(answer);
            }else{
                answerList.add(answer);
            }
            userAnswerList.put(examId, answerList);
        }else{
            ArrayList<String> answerList = new ArrayList<>();
            answerList.add(answer);
            userAnswerList.put(examId, answerList);
        }

    }

    /**
     * Resolves the answer in effect with the same precedence as onBindViewHolder: non-empty
     * stu_answer first, then the joined local list. It also sets submit and detail visibility on
     * the holder to match, so callers get both the value and the updated UI.
     */
    public String getUserAnswer(DailyPracticeQuestionListData bean, MyViewHolder holder) {
        String answer = "";
        if (bean.getStu_answer().isEmpty()) {
            if (userAnswerList.containsKey(bean.getExam_topic_id())) {
                ArrayList<String> answers = userAnswerList.get(bean.getExam_topic_id());
                for(int i=0;i<answers.size();i++){
                    answer += answers.get(i);
                }
                holder.tv_submit.setVisibility(View.GONE);
                holder.layout_detail.setVisibility(View.VISIBLE);
            } else {
                holder.tv_submit.setVisibility(View.VISIBLE);
                holder.layout_detail.setVisibility(View.GONE);
            }

        } else {
            answer = bean.getStu_answer();
            holder.tv_submit.setVisibility(View.GONE);
            holder.layout_detail.setVisibility(View.VISIBLE);
        }
        return answer;
    }

    /**
     * Same construction as getSpanBuilder9, but it uses the A2 text and its own label, and tags
     * image spans with source type 2.
     */
    private SpannableStringBuilder getSpanBuilder8(DailyPracticeQuestionListData item,int index) {
        String info = "[考点还原]" + "  " + item.getA2();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(info);
        ColorStateList csl = context.getResources().getColorStateList(R.color.color_3982f7);
        TextAppearanceSpan span = new TextAppearanceSpan(null, 0, 0, csl, null);
        spannableStringBuilder.setSpan(span, 0, "[考点还原]".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        String regex = "<img>";
        Matcher matcher = Pattern.compile(regex).matcher(info);
        int num = 0;
        while (matcher.find()) {
            if ((matcher.start(0) >= 0) && (matcher.end(0) >= 0)) {
                Drawable drawable = context.getResources().getDrawable(R.drawable.icon_daan_default);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                spannableStringBuilder.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), matcher.start(0), matcher.end(0), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(new MSpan(index, num, item.getExam_topic_id(),false,2), matcher.start(0), matcher.end(0), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                num++;
            }
        }
        return getFontSet(info,spannableStringBuilder);
    }

    /**
     * Under the PagerAdapter contract, reporting every page as POSITION_NONE marks all pages as
     * changed, so notifyDataSetChanged rebinds them instead of keeping stale content.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * Clickable marker attached alongside each inline image. It records which page, which image
     * ordinal, which question and which text section (1 recovery, 2 A2) it came from.
     */
    private class MSpan extends ClickableSpan implements View.OnClickListener {

        private int position;
        private int spanPosition;
        private boolean isExpalin;
        private String questionId;
        private int image_type;

        public MSpan(int position, int spanPosition, String questionId,boolean isExpalin,int image_type) {
            this.position = position;
            this.spanPosition = spanPosition;
            this.isExpalin = isExpalin;
            this.questionId = questionId;
            this.image_type = image_type;
        }


        @Override
        public void onClick(View v) {
        }
    }



    /**
     * Caches every view lookup for one question page once at construction. It owns the page's
     * player and controller.
     */
    public class MyViewHolder extends ReusePagerAdapter.Holder {
        public VideoPlayerController mController;
        View itemView;
        TextView tv_question_title;
        ImageView tv_question_title_img;
        RecyclerView recyclerView, recyclerView_ti_q;
        TextView tv_question_comment_num;
        TextView tv_submit;
        ImageView iv_star_1, iv_star_2, iv_star_3, iv_star_4, iv_star_5;
        TextView iv_answer;
        TextView tv_question_syllabus, tv_recovery, tv_restore, tv_explain, tv_j_c;
        TextView tv_count, tv_count_name;
        LinearLayout layout_detail, layout_count, layout_ti_qian, layout_star;
        VideoPlayer tiku_player;
        TextView tv_ti_q, ti_q_name;
        TextView tv_name;
        RelativeLayout rl_player;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            tv_question_title = itemView.findViewById(R.id.tv_question_title);
            tv_question_title_img = itemView.findViewById(R.id.tv_question_title_img);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            recyclerView_ti_q = itemView.findViewById(R.id.recyclerView_ti_q);
            tv_question_comment_num = itemView.findViewById(R.id.tv_question_comment_num);
            tv_submit = itemView.findViewById(R.id.tv_submit);
            iv_star_1 = itemView.findViewById(R.id.iv_star_1);
            iv_star_2 = itemView.findViewById(R.id.iv_star_2);
            iv_star_3 = itemView.findViewById(R.id.iv_star_3);
            iv_star_4 = itemView.findViewById(R.id.iv_star_4);
            iv_star_5 = itemView.findViewById(R.id.iv_star_5);
            iv_answer = itemView.findViewById(R.id.iv_answer);
            tv_question_syllabus = itemView.findViewById(R.id.tv_question_syllabus);
            tv_recovery = itemView.findViewById(R.id.tv_recovery);
            tv_restore = itemView.findViewById(R.id.tv_restore);
            tv_explain = itemView.findViewById(R.id.tv_explain);
            tv_j_c = itemView.findViewById(R.id.tv_j_c);
            tv_count = itemView.findViewById(R.id.tv_count);
            tv_count_name = itemView.findViewById(R.id.tv_count_name);
            layout_detail = itemView.findViewById(R.id.layout_detail);
            layout_count = itemView.findViewById(R.id.layout_count);
            layout_ti_qian = itemView.findViewById(R.id.layout_ti_qian);
            layout_star = itemView.findViewById(R.id.layout_star);
            tiku_player = itemView.findViewById(R.id.tiku_player);
            tv_ti_q = itemView.findViewById(R.id.tv_ti_q);
            ti_q_name = itemView.findViewById(R.id.ti_q_name);
            tv_name = itemView.findViewById(R.id.tv_name);
            rl_player = itemView.findViewById(R.id.rl_player);
        }


        void setController(VideoPlayerController controller) {
            this.mController = controller;
            tiku_player.setController(mController);
        }

        /**
         * Called at the start of every bind so a reused page does not keep playing or showing the
         * previous question's video.
         */
        void resetVideo() {
            tiku_player.pageChangeRelease();
        }

        void pauseVideo() {
            tiku_player.pause();
        }

        void setVideoImage(String image) {
            mController.setImage(image);
        }

        /**
         * Duration arrives as seconds in a string and is converted to milliseconds, so "12.5"
         * becomes 12500. A free duration is passed only when is_unlock is "0"; otherwise 0 is
         * passed. The player is then set up with the media's vid_sts value.
         */
        void bindData(TiKuMediaBean tiKuMediaBean) {
            mController.setLength((long) (Double.valueOf(tiKuMediaBean.getDuration()) * 1000));
            if (tiKuMediaBean.is_unlock().equals("0")) {
                mController.setFreeDuration(Double.parseDouble(tiKuMediaBean.getFree_duration()));
            } else {
                mController.setFreeDuration(0);
            }
            tiku_player.setUp(tiKuMediaBean.getVid_sts());
        }
    }

    /**
     * Switching mode rebinds every page so option click handling and detail visibility reflect the
     * new value.
     */
    public void setFinfMode(boolean findMode) {
        isFindMode = findMode;
        notifyDataSetChanged();
    }

    /**
     * Callback through which the presenter hands back media details fetched for a page when
     * playback starts.
     */
    public interface onTiKuVideoDetailsListener {
        void tikuVideoDetails(TiKuMediaBean tiKuMediaBean);
    }


}
