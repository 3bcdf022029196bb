/*
 * Renders one exam-paper question per pager page: the numbered title, an optional title image, a
 * tappable options list, per-question statistics with a star rating, user tags, an optional video,
 * and answer, syllabus, recovery and explanation text with tappable image placeholders.
 * onBindViewHolder reads the ItemSheetQuestionDetailsBean at the page position from the shared
 * list. Option taps change the option beans' isSelect flags in place, and submitAnswer joins the
 * selected keys and hands them to the presenter before every page is rebound. Tag lists and image
 * lists are cached in two HashMaps keyed by the position as a string; a missing tag entry makes
 * the presenter fetch one, and addTagListView drops an entry to force a refetch. Because
 * getItemPosition returns POSITION_NONE, each notifyDataSetChanged rebuilds every page.
 */
package com.lorlezo.module_tiku.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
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
import com.aliyun.utils.NetWatchdog;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hyphenate.util.DensityUtil;
import com.jakewharton.rxbinding2.view.RxView;
import com.lorlezo.aliyunplayer.controller.VideoPlayerController;
import com.lorlezo.aliyunplayer.view.function.CoverPictureView;
import com.lorlezo.aliyunplayer.widget.VideoPlayer;
import com.lorlezo.lib_model.base.BaseApplication;
import com.lorlezo.lib_model.bean.tiku.ImgViewBean;
import com.lorlezo.lib_model.bean.tiku.ItemSheetQuestionDetailsBean;
import com.lorlezo.lib_model.bean.tiku.QuestionImgBean;
import com.lorlezo.lib_model.bean.tiku.SheetQuestionOptionBean;
import com.lorlezo.lib_model.bean.tiku.SheetUserAnswerCacheBean;
import com.lorlezo.lib_model.bean.tiku.TiKuMediaBean;
import com.lorlezo.lib_model.bean.tiku.TiKuQuestionTagBean;
import com.lorlezo.lib_model.help.ConvertImgUtils;
import com.lorlezo.lib_model.help.DaKaHelper;
import com.lorlezo.lib_model.help.TiKuHelper;
import com.lorlezo.lib_model.util.CommonUtils;
import com.lorlezo.lib_model.util.GPreviewBuilderUtils;
import com.lorlezo.module_tiku.R;
import com.lorlezo.module_tiku.helper.RTEditorMovementMethod;
import com.lorlezo.module_tiku.presenter.TiKuSheetQuestionDetailsPresenter;
import com.wind.me.xskinloader.SkinManager;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import io.reactivex.functions.Consumer;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

/**
 * 试卷做题部分adapter
 */
@Deprecated
public class TiKuSheetQuestionViewPagerAdapter extends ReusePagerAdapter<TiKuSheetQuestionViewPagerAdapter.MyViewHolder> {

    /**
     * Used for inflation, Glide, dialogs and resources, and cast to Activity when an image preview
     * opens, so it must be an Activity for previews to work.
     */
    private Context context;
    /**
     * The caller's list, held by reference, so option selections and stats defaults written during
     * binding change the caller's beans; getList returns this same object.
     */
    private List<ItemSheetQuestionDetailsBean> list;
    /**
     * Formats both correct-answer percentages with exactly two decimals, for example 66.666…
     * becomes "66.67" and 0.0 becomes "0.00".
     */
    private DecimalFormat df = new DecimalFormat("0.00");
    private TiKuSheetQuestionDetailsPresenter mPresenter;
    /**
     * Scale passed to the option and tag adapters; nothing in this class assigns it, so it stays
     * 1.0f.
     */
    private float fontChange = 1.0f;

    /**
     * Sent with each locally recorded answer and to the comment screen, so all answers and
     * comments are tied to this sheet.
     */
    private String sheet_id;

    /**
     * Stores the references as given; the list is not copied, so later changes made by the caller
     * show up on the next rebind.
     */
    public TiKuSheetQuestionViewPagerAdapter(Context context, List<ItemSheetQuestionDetailsBean> list, String sheet_id, TiKuSheetQuestionDetailsPresenter mPresenter) {
        this.context = context;
        this.list = list;
        this.sheet_id = sheet_id;
        this.mPresenter = mPresenter;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero pages rather than a NullPointerException.
        return list != null ? list.size() : 0;
    }

    /**
     * When true, the answer panel shows even for unanswered questions and option taps are ignored;
     * isReview has the same display effect, but no method here sets it, so it stays false.
     */
    private boolean isFind = false;
    private boolean isReview = false;

    /**
     * Switches the display mode and rebinds every page, since getItemPosition marks each page as
     * changed.
     */
    public void notifyDataChanged(boolean isFind) {
        this.isFind = isFind;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup container, int viewType) {
        // Inflated without a parent, so the root's layout params from the XML are not applied;
        // each holder gets its own controller before binding, because onBindViewHolder attaches
        // play listeners to holder.mController.
        View v = LayoutInflater.from(context).inflate(R.layout.item_ti_ku_questions_details, null);
        MyViewHolder holder = new MyViewHolder(v);
        VideoPlayerController controller = new VideoPlayerController(context);
        holder.setController(controller);
        return holder;
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // Logs the position being bound, at error level.
        LogUtils.e("position----->", position);
        final ItemSheetQuestionDetailsBean bean = list.get(position);
        // A null entry returns before any view is touched.
        if (bean == null) {
            return;
        }
        // Numbering uses the bean's s_num; type "2" gets the "(多选)" suffix, and a null type falls
        // back to position + 1, so page 0 shows "1.".
        if (!TextUtils.isEmpty(bean.getATitle())) {
            if (bean.getType() != null) {
                if (bean.getType().equals("2")) {
                    holder.tv_question_title.setText(bean.getS_num() + "." + bean.getATitle() + "(多选)");
                } else {
                    holder.tv_question_title.setText(bean.getS_num() + "." + bean.getATitle());
                }
            } else {
                holder.tv_question_title.setText(position + 1 + "." + bean.getATitle());
            }
        }
        // The title image loads only with both a URL and a network connection; otherwise the view
        // is hidden so a recycled page does not keep another question's image.
        if (!TextUtils.isEmpty(bean.getTitle_img()) && NetWatchdog.hasNet(context)) {
            Glide.with(context).load(bean.getTitle_img()).into(holder.tv_question_title_img);
            holder.tv_question_title_img.setVisibility(View.VISIBLE);
            try {
                // throttleFirst(300 ms) keeps the first tap and drops the rest within that window,
                // so a double tap opens only one preview.
                RxView.clicks(holder.tv_question_title_img).throttleFirst(300, TimeUnit.MILLISECONDS)
                        .subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(Object o) throws Exception {
                                // Opens the preview at index 0 with a single image whose bounds
                                // come from the image view.
                                GPreviewBuilderUtils.INSTANCE.showDotImgView((Activity) context, ConvertImgUtils.INSTANCE.toImgBean(holder.tv_question_title_img, bean.getTitle_img()), 0);
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            holder.tv_question_title_img.setVisibility(View.GONE);
        }

        // The answer panel stays hidden only while the question is unanswered and neither isFind
        // nor isReview is set; type "1" hides the submit button because a single tap submits at
        // once, and any other or null type needs the explicit button.
        if (StringUtils.isTrimEmpty(bean.getUser_answer()) && !isFind && !isReview) {
            holder.layout_detail.setVisibility(View.GONE);
            if (bean.getType() != null) {
                if (bean.getType().equals("1")) {
                    holder.tv_submit.setVisibility(View.GONE);
                } else {
                    holder.tv_submit.setVisibility(View.VISIBLE);
                }
            } else {
                holder.tv_submit.setVisibility(View.VISIBLE);
            }

        } else {
            holder.tv_submit.setVisibility(View.GONE);
            holder.layout_detail.setVisibility(View.VISIBLE);
        }
        // A null count clears the text so a reused page does not show the previous question's
        // count.
        if (bean.getComment_count() != null) {
            holder.tv_question_comment_num.setText(bean.getComment_count() + "条评论");
        } else {
            holder.tv_question_comment_num.setText("");
        }
        // The bean's own option list; the click handler writes selections into these objects, so
        // they last while the bean lives.
        final List<SheetQuestionOptionBean> listOptions = bean.getOption();
        if (listOptions != null && listOptions.size() > 0) {
            // A fresh adapter is built on each bind with the current user answer, correct answer,
            // font scale and flags, so the option list always reflects this bean's state.
            final TiKuSheetOptionsAdapter adapter = new TiKuSheetOptionsAdapter(context, bean.getUser_answer(), bean.getAnswer(), fontChange, isFind, isReview);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            holder.recyclerView.setLayoutManager(layoutManager);
            holder.recyclerView.setAdapter(adapter);
            adapter.setNewData(listOptions);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter quickAdapter, View view, int p) {
                    // Taps count only for an index inside the list, while user_answer is blank and
                    // isFind is false; once an answer is recorded, every later tap is ignored.
                    if (p < listOptions.size() && StringUtils.isTrimEmpty(bean.getUser_answer()) && !isFind) {
                        // Single choice: every option is cleared to "2", the tapped one is marked
                        // "1" and the answer is submitted at once, without a submit button.
                        if ("1".equals(bean.getType())) {
                            for (SheetQuestionOptionBean questionOptionBean : listOptions) {
                                questionOptionBean.setIsSelect("2");
                            }
                            if (listOptions.get(p) != null) {
                                listOptions.get(p).setIsSelect("1");
                                submitAnswer(listOptions, bean);
                            }
                        } else {
                            if (listOptions.get(p) != null) {
                                // Multiple choice toggles: a non-null value other than "2" becomes
                                // "2", and null or "2" becomes "1", so a null flag is treated as
                                // unselected and turns selected on the first tap.
                                if (listOptions.get(p).getIsSelect() != null && !listOptions.get(p).getIsSelect().equals("2")) {
                                    listOptions.get(p).setIsSelect("2");
                                } else {
                                    listOptions.get(p).setIsSelect("1");
                                }
                                // Refreshes only the options list; nothing is submitted until the
                                // submit button is tapped.
                                quickAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            });
        } else {
            // Clearing the adapter stops a recycled page from showing the previous question's
            // options.
            holder.recyclerView.setAdapter(null);
        }
        // Stays 0 when the statistics block is skipped, so the stars then show a zero rating.
        float rate = 0.00f;
        // Statistics show only when user_right_count is non-empty; a whitespace-only count is then
        // replaced by "0" before parsing.
        if (bean != null && !TextUtils.isEmpty(bean.getUser_right_count())) {
            if (StringUtils.isTrimEmpty(bean.getUser_right_count()))
                bean.setUser_right_count("0");
            // A blank wrong count becomes "0", so the sum below is still defined; right_count and
            // wrong_count get no such default and must hold numeric strings.
            if (StringUtils.isTrimEmpty(bean.getUser_wrong_count()))
                bean.setUser_wrong_count("0");
            Double user_rate;
            // The user's rate is right * 100 / (right + wrong), and 0 when there are no attempts;
            // for example 2 right and 1 wrong gives 66.666…, shown as "66.67".
            if (Double.parseDouble(bean.getUser_right_count()) + Double.parseDouble(bean.getUser_wrong_count()) > 0) {
                user_rate = Double.parseDouble(bean.getUser_right_count()) * 100 / (Double.parseDouble(bean.getUser_right_count()) + Double.parseDouble(bean.getUser_wrong_count()));
            } else {
                user_rate = 0.0;
            }


            Double rates;
            // The site-wide rate uses the same formula on right_count and wrong_count; for example
            // 30 right and 10 wrong gives 75.0, shown as "75.00".
            if (Double.parseDouble(bean.getRight_count()) + Double.parseDouble(bean.getWrong_count()) > 0) {
                rates = Double.parseDouble(bean.getRight_count()) * 100 / (Double.parseDouble(bean.getRight_count()) + Double.parseDouble(bean.getWrong_count()));
            } else {
                rates = 0.0;
            }

            String s = df.format(user_rate);
            String s1 = df.format(rates);
            // The star rating is driven by the site-wide rate, not by the user's own rate.
            rate = rates.floatValue();
            // The attempt total is re-parsed with Integer.parseInt, so the user counts must be
            // whole numbers here; "2" and "1" show 3 attempts.
            holder.tv_count.setText(Html.fromHtml("本人作答<font color=\"#FF6364\">" + (Integer.parseInt(bean.getUser_right_count()) + Integer.parseInt(bean.getUser_wrong_count())) + "</font>次，对<font color=\"#FF6364\">" + bean.getUser_right_count() + "</font>次，正确率<font color=\"#FF6364\">" +
                    s + "</font>%，全站正确率" + s1 + "%，" + bean.getCollect_count() + "人收藏。"));
            holder.layout_count.setVisibility(View.VISIBLE);
        } else {
            holder.layout_count.setVisibility(View.GONE);
        }

        // Called on every bind, even when the statistics row is hidden, so stars from a previous
        // page never carry over.
        CommonUtils.INSTANCE.setTiKuStar(rate, holder.iv_star_1, holder.iv_star_2, holder.iv_star_3, holder.iv_star_4, holder.iv_star_5);
        holder.layout_star.setVisibility(View.VISIBLE);


        // A cached entry for this position builds the tag strip at once; only a missing entry goes
        // to the presenter.
        if (tagListHashMap.containsKey("" + position)) {
            final List<TiKuQuestionTagBean> list = tagListHashMap.get("" + position);
            // Only tags whose number is above 2 appear on the page; if none qualify, the add
            // prompt shows instead.
            List<TiKuQuestionTagBean> show_list = getShowList(list);
            if (show_list != null && show_list.size() > 0) {
                holder.tv_ti_q.setVisibility(View.GONE);
                holder.recyclerView_ti_q.setVisibility(View.VISIBLE);
                final TiKuQuestionTagAdapter adapter2 = new TiKuQuestionTagAdapter(fontChange);
                LinearLayoutManager layoutManager2 = new LinearLayoutManager(context);
                layoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
                holder.recyclerView_ti_q.setLayoutManager(layoutManager2);
                holder.recyclerView_ti_q.setAdapter(adapter2);
                adapter2.setNewData(show_list);
                adapter2.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter quickAdapter, View view, int p) {
                        // The dialog gets the full cached list, not the filtered one, so every tag
                        // can be chosen there.
                        showAddTagDialog(position, bean.getQuestion_id(), list);

                    }
                });

            } else {
                holder.tv_ti_q.setVisibility(View.VISIBLE);
                holder.recyclerView_ti_q.setVisibility(View.GONE);
                holder.tv_ti_q.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showAddTagDialog(position, bean.getQuestion_id(), list);
                    }
                });
            }
            holder.layout_ti_qian.setVisibility(View.VISIBLE);
        } else {
            // First bind for a position asks the presenter; the callback stores the result under
            // the position it reports, which shadows the outer one, and builds the same views as
            // the cached branch.
            mPresenter.getTagList(position, bean.getQuestion_id(), new OnUpdateTagListListener() {
                @Override
                public void UpdateTagList(final int position, ArrayList<TiKuQuestionTagBean> list) {
                    // Stored even when empty, so later binds use the cache and do not fetch again
                    // until addTagListView removes the entry.
                    tagListHashMap.put("" + position, list);

                    final List<TiKuQuestionTagBean> list2 = tagListHashMap.get("" + position);
                    List<TiKuQuestionTagBean> show_list = getShowList(list2);
                    if (show_list != null && show_list.size() > 0) {
                        holder.tv_ti_q.setVisibility(View.GONE);
                        holder.recyclerView_ti_q.setVisibility(View.VISIBLE);
                        final TiKuQuestionTagAdapter adapter2 = new TiKuQuestionTagAdapter(fontChange);
                        LinearLayoutManager layoutManager2 = new LinearLayoutManager(context);
                        layoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
                        holder.recyclerView_ti_q.setLayoutManager(layoutManager2);
                        holder.recyclerView_ti_q.setAdapter(adapter2);
                        adapter2.setNewData(show_list);
                        adapter2.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter quickAdapter, View view, int p) {
                                showAddTagDialog(position, bean.getQuestion_id(), list2);

                            }
                        });
                    } else {
                        holder.tv_ti_q.setVisibility(View.VISIBLE);
                        holder.recyclerView_ti_q.setVisibility(View.GONE);
                        holder.tv_ti_q.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showAddTagDialog(position, bean.getQuestion_id(), list2);
                            }
                        });
                    }
                }
            });
        }


        // Releases the player on every bind before any media setup, so a reused page never keeps
        // playing the previous question's video.
        holder.resetVideo();
        // Only the cover is set during binding; media details are fetched from the presenter when
        // the user presses play, and that callback sets up the player.
        if (bean.getMedia_id() != null && !bean.getMedia_id().equals("")) {
            holder.rl_player.setVisibility(View.VISIBLE);
            holder.setVideoImage(bean.getMedia_img());
            holder.mController.setOnPlayListener(new CoverPictureView.OnPlayListener() {
                @Override
                public void startPlay() {
                    mPresenter.getQuestionMedia(position, bean.getChapter_parent_id(), bean.getChapter_id(), bean.getQuestion_id(), bean.getMedia_id(), new onTiKuVideoDetailsListener() {
                        @Override
                        public void tikuVideoDetails(final TiKuMediaBean tiKuMediaBean) {
                            holder.bindData(tiKuMediaBean);
                            holder.mController.setOnOpenNewClicklistener(new VideoPlayerController.OnOpenNewClicklistener() {
                                @Override
                                public void onOpenNewClick() {
                                    // The open-new action opens the shop detail screen for the
                                    // media's service_id, then pauses playback here.
                                    ARouter.getInstance().build("/find/ShopDetailActivity").withString("goods_id", tiKuMediaBean.getService_id()).withInt("is_shop", 1).navigation();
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

        // Each explanation section hides on empty text, so a reused page never keeps another
        // question's content.
        if (TextUtils.isEmpty(bean.getAnswer())) {
            holder.iv_answer.setVisibility(View.GONE);
        } else {
            holder.iv_answer.setVisibility(View.VISIBLE);
            holder.iv_answer.setText(Html.fromHtml("<font color=\"#3982F7\">[正确答案]</font> " + bean.getAnswer()));
        }
        if (TextUtils.isEmpty(bean.getASyllabus())) {
            holder.tv_question_syllabus.setVisibility(View.GONE);
        } else {
            holder.tv_question_syllabus.setVisibility(View.VISIBLE);
            holder.tv_question_syllabus.setText(Html.fromHtml("<font color=\"#3982F7\">[考点大纲]</font> " + bean.getASyllabus()));
        }
        if (TextUtils.isEmpty(bean.getARecovery())) {
            holder.tv_recovery.setVisibility(View.GONE);
        } else {
            holder.tv_recovery.setVisibility(View.VISIBLE);
            holder.tv_recovery.setText(getSpanBuilder9(bean, position));
            // This movement method lets the MSpan image placeholders inside the text receive taps.
            holder.tv_recovery.setMovementMethod(RTEditorMovementMethod.getInstance());
        }

        // The restore section is always hidden on this page.
        holder.tv_restore.setVisibility(View.GONE);


        if (TextUtils.isEmpty(bean.getAExplainn())) {
            holder.tv_explain.setVisibility(View.GONE);
        } else {
            holder.tv_explain.setVisibility(View.VISIBLE);
            holder.tv_explain.setText(getSpanBuilderAnswer(bean, position));
            // Needed, as for the recovery text, so MSpan taps in the explanation open the image
            // preview.
            holder.tv_explain.setMovementMethod(RTEditorMovementMethod.getInstance());

        }

        holder.tv_question_comment_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the shared comment screen for this sheet and question; the extra
                // comment_from_type is passed as is.
                ARouter.getInstance()
                        .build("/app/CommonCommentActivity")
                        .withString("sheet_id", sheet_id)
                        .withString("question_id", bean.getQuestion_id())
                        .withInt("comment_from_type", 30)
                        .navigation();
            }
        });

        holder.tv_j_c.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens error correction with is_sheet set, for this question id.
                ARouter.getInstance()
                        .build("/module_tiku/ErrorCorrectionActivity")
                        .withBoolean("is_sheet", true)
                        .withString("question_id", bean.getQuestion_id())
                        .navigation();
            }
        });

        holder.tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submits whatever options are marked "1" right now; with none marked,
                // submitAnswer shows a tip toast.
                submitAnswer(listOptions, bean);
            }
        });
    }


    /**
     * Tag lists and preview images per page, both keyed by "" + position; tags are dropped by
     * addTagListView, while image entries stay for the adapter's life.
     */
    private HashMap<String, List<TiKuQuestionTagBean>> tagListHashMap = new HashMap<>();
    private HashMap<String, QuestionImgBean> questionImgBeanHashMap = new HashMap<>();

    /**
     * Never returns null; tags with a blank number are skipped, and numbers "3", "1", "5" keep two
     * tags. A non-integer number is caught, and the tags collected so far are returned.
     */
    private List<TiKuQuestionTagBean> getShowList(List<TiKuQuestionTagBean> lists) {
        List<TiKuQuestionTagBean> show_list = new ArrayList<>();
        try {
            if (lists != null && lists.size() > 0) {
                for (TiKuQuestionTagBean bean : lists) {
                    if (!StringUtils.isTrimEmpty(bean.getNumber())) {
                        if (Integer.valueOf(bean.getNumber()) > 2) {
                            show_list.add(bean);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return show_list;
    }

    /**
     * An empty option list or no selected option only shows a toast; otherwise the presenter
     * records the answer locally and a non-null record rebinds all pages. addAnswerNumber runs for
     * every non-blank answer, whatever the record.
     */
    private void submitAnswer(List<SheetQuestionOptionBean> listOptions, ItemSheetQuestionDetailsBean bean) {
        try {
            if (listOptions == null || listOptions.size() <= 0) {
                ToastUtils.showShort(BaseApplication.Companion.getInstance().getApplication().getResources().getString(R.string.answer_submit_tip));
                return;
            }

            String answer = getAnswer(listOptions);
            if (!StringUtils.isTrimEmpty(answer)) {
                setAnswerView(bean, mPresenter.addRecordLocal(answer, sheet_id, bean));
                DaKaHelper.INSTANCE.addAnswerNumber();
            } else {
                ToastUtils.showShort(BaseApplication.Companion.getInstance().getApplication().getResources().getString(R.string.answer_submit_tip));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Joins the keys of options marked "1" in list order and trims the trailing comma, so keys A
     * and C selected give "A,C"; with none selected it returns "".
     */
    private String getAnswer(List<SheetQuestionOptionBean> lists) {
        StringBuffer stringBuffer = new StringBuffer();

        try {
            for (int i = 0; i < lists.size(); i++) {
                SheetQuestionOptionBean bean = lists.get(i);
                if ("1".equals(bean.getIsSelect())) {
                    stringBuffer.append(bean.getKey() + ",");
                }
            }
            String s = stringBuffer.toString();
            // stringBuffer.length() equals s.length() here, so this drops exactly the last comma.
            return s.endsWith(",") ? s.substring(0, stringBuffer.length() - 1) : s;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringBuffer.toString();
    }

    /**
     * A clickable span over one "<img>" placeholder; it records the page position, which
     * placeholder it is (spanPosition, counted from 0 in the text), and image_type, which picks
     * the image list.
     */
    private class MSpan extends ClickableSpan implements View.OnClickListener {
        private int position;
        private int spanPosition = 0;
        private boolean isExpalin = false;
        private String questionId = "";
        private int image_type = 1;//1恢复,2还原,3解析

        public MSpan(int position, int spanPosition, String questionId, boolean isExpalin, int image_type) {
            this.position = position;
            this.spanPosition = spanPosition;
            this.isExpalin = isExpalin;
            this.questionId = questionId;
            this.image_type = image_type;
        }

        @Override
        public void onClick(final View v) {
            // The first tap on a page builds the image lists from the bean's URL fields and caches
            // them through updateQuestionImg; later taps reuse the cached entry.
            if (questionImgBeanHashMap.containsKey("" + position)) {
                showImg(v, position, spanPosition, image_type);
            } else {
                QuestionImgBean questionImgBean = new QuestionImgBean();
                questionImgBean.setExplain_img(list.get(position).getExplainn_img_url());
                questionImgBean.setRecovery_img(list.get(position).getRecovery_img_url());
                questionImgBean.setRestore_img(list.get(position).getRestore_img_url());
                updateQuestionImg(v, position, spanPosition, image_type, questionImgBean);
            }
        }
    }


    /**
     * Callers guarantee an entry for this position exists; type 1 picks recovery images, 2
     * restore, and any other value explanation images.
     */
    private void showImg(View v, int position, int spanPos, int image_type) {
        QuestionImgBean questionImgBean = questionImgBeanHashMap.get("" + position);
        List<String> questionImgList;
        if (image_type == 1) {
            questionImgList = questionImgBean.getRecovery_img();
        } else if (image_type == 2) {
            questionImgList = questionImgBean.getRestore_img();
        } else {
            questionImgList = questionImgBean.getExplain_img();
        }
        try {

            if (questionImgList != null && questionImgList.size() > 0) {
                List<ImgViewBean> imgViewBeanList = toImgList(v, questionImgList);
                if (imgViewBeanList != null && imgViewBeanList.size() > 0) {
                    // Clamps to the last image, so with 2 images a tap on placeholder 3 opens
                    // index 1.
                    int index = spanPos >= imgViewBeanList.size() ? imgViewBeanList.size() - 1 : spanPos;
                    GPreviewBuilderUtils.INSTANCE.showDotImgView((Activity) context, imgViewBeanList, index);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * bean is not read; only a non-null record from the presenter triggers the full rebind that
     * shows the answered state.
     */
    private void setAnswerView(ItemSheetQuestionDetailsBean bean, SheetUserAnswerCacheBean answerCacheBean) {
        if (answerCacheBean != null) {
            notifyDataSetChanged();
        }
    }


    /**
     * Returns the live list, not a copy.
     */
    public List<ItemSheetQuestionDetailsBean> getList() {
        return list;
    }


    /**
     * Finds every view once at creation; since a holder is reused across questions, binding sets
     * each section's visibility and content on every call.
     */
    public class MyViewHolder extends ReusePagerAdapter.Holder {

        View itemView;
        TextView tv_question_title;
        ImageView tv_question_title_img;
        RecyclerView recyclerView;
        RecyclerView recyclerView_ti_q;//题签recycler
        TextView tv_question_comment_num;
        TextView tv_submit;
        TextView iv_answer;
        TextView tv_question_syllabus;
        TextView tv_recovery;
        TextView tv_restore;
        TextView tv_explain;
        TextView tv_j_c;
        TextView tv_count;//提交答案后的统计
        ImageView iv_star_1;
        ImageView iv_star_2;
        ImageView iv_star_3;
        ImageView iv_star_4;
        ImageView iv_star_5;

        LinearLayout layout_detail;
        LinearLayout layout_count;//统计
        LinearLayout layout_ti_qian;//题签
        LinearLayout layout_star;//星级
        TextView tv_name;
        TextView tv_count_name;//统计
        TextView tv_ti_q;//添加
        TextView ti_q_name;//题签标题

        VideoPlayer tiku_player;
        public VideoPlayerController mController;
        RelativeLayout rl_player;


        public MyViewHolder(View view) {
            super(view);
            this.itemView = view;
            this.tv_question_title = (TextView) this.itemView.findViewById(R.id.tv_question_title);
            this.tv_question_title_img = (ImageView) this.itemView.findViewById(R.id.tv_question_title_img);
            this.recyclerView = (RecyclerView) this.itemView.findViewById(R.id.recyclerView);
            this.recyclerView_ti_q = (RecyclerView) this.itemView.findViewById(R.id.recyclerView_ti_q);
            this.tv_question_comment_num = (TextView) this.itemView.findViewById(R.id.tv_question_comment_num);
            this.tv_submit = (TextView) this.itemView.findViewById(R.id.tv_submit);
            this.iv_star_1 = (ImageView) this.itemView.findViewById(R.id.iv_star_1);
            this.iv_star_2 = (ImageView) this.itemView.findViewById(R.id.iv_star_2);
            this.iv_star_3 = (ImageView) this.itemView.findViewById(R.id.iv_star_3);
            this.iv_star_4 = (ImageView) this.itemView.findViewById(R.id.iv_star_4);
            this.iv_star_5 = (ImageView) this.itemView.findViewById(R.id.iv_star_5);

            this.iv_answer = (TextView) this.itemView.findViewById(R.id.iv_answer);
            this.tv_question_syllabus = (TextView) this.itemView.findViewById(R.id.tv_question_syllabus);
            this.tv_recovery = (TextView) this.itemView.findViewById(R.id.tv_recovery);
            this.tv_restore = (TextView) this.itemView.findViewById(R.id.tv_restore);
            this.tv_explain = (TextView) this.itemView.findViewById(R.id.tv_explain);
            this.tv_j_c = (TextView) this.itemView.findViewById(R.id.tv_j_c);
            this.tv_count = (TextView) this.itemView.findViewById(R.id.tv_count);
            this.tv_count_name = (TextView) this.itemView.findViewById(R.id.tv_count_name);
            this.layout_detail = (LinearLayout) this.itemView.findViewById(R.id.layout_detail);
            this.layout_count = (LinearLayout) this.itemView.findViewById(R.id.layout_count);
            this.layout_ti_qian = (LinearLayout) this.itemView.findViewById(R.id.layout_ti_qian);
            this.layout_star = (LinearLayout) this.itemView.findViewById(R.id.layout_star);
            this.tiku_player = (VideoPlayer) this.itemView.findViewById(R.id.tiku_player);
            this.tv_ti_q = (TextView) this.itemView.findViewById(R.id.tv_ti_q);
            this.ti_q_name = (TextView) this.itemView.findViewById(R.id.ti_q_name);
            this.tv_name = (TextView) this.itemView.findViewById(R.id.tv_name);
            this.rl_player = (RelativeLayout) this.itemView.findViewById(R.id.rl_player);
        }


        /**
         * Must run before binding, because setVideoImage, bindData and the play listener all use
         * mController; onCreateViewHolder calls it.
         */
        void setController(VideoPlayerController controller) {
            mController = controller;
            tiku_player.setController(mController);
        }

        void resetVideo() {
            // Releases the current playback so a reused page starts clean.
            tiku_player.pageChangeRelease();
        }

        void pauseVideo() {
            tiku_player.pause();
        }

        void setVideoImage(String url) {
            mController.setImage(url);
        }

        void bindData(TiKuMediaBean tiKuMediaBean) {
            // Duration arrives as seconds in a string and is converted to milliseconds, so "12.5"
            // gives 12500.
            mController.setLength((long) (Double.valueOf(tiKuMediaBean.getDuration()) * 1000));

            // is_unlock "0" applies the server's free duration; any other value passes 0.0.
            if (tiKuMediaBean.is_unlock().equals("0")) {
                mController.setFreeDuration(Double.parseDouble(tiKuMediaBean.getFree_duration()));
            } else {
                mController.setFreeDuration(0.0);
            }
            tiku_player.setUp(tiKuMediaBean.getVid_sts());
        }

    }

    @Override
    public int getItemPosition(Object object) {
        // Every page counts as changed, so each notifyDataSetChanged rebuilds all pages, including
        // their answer and tag state.
        return POSITION_NONE;
    }


    /**
     * Dropping the cache entry makes the next bind ask the presenter again, so newly saved tags
     * appear.
     */
    public void addTagListView(int position) {
        tagListHashMap.remove("" + position);
        notifyDataSetChanged();
    }

    /**
     * Public so the image data can be supplied from outside; a null bean only shows a
     * connection-failure toast, otherwise the entry is cached and the preview opens at once.
     */
    public void updateQuestionImg(View v, int senderPosition, int spanPosition, int image_type, QuestionImgBean questionImgBean) {
        //这里的senderPosition就是position
        if (questionImgBean != null) {
            questionImgBeanHashMap.put("" + senderPosition, questionImgBean);
            showImg(v, senderPosition, spanPosition, image_type);
        } else {
            ToastUtils.showShort("连接失败，请稍后重试");
        }
    }


    /**
     * Each image gets the same bounds, the tapped view's global visible rectangle, for the preview
     * to use; URLs that come out blank are skipped, which can shift indexes relative to
     * spanPosition.
     */
    private List<ImgViewBean> toImgList(View v, List<String> url) {
        List<ImgViewBean> list = new ArrayList<>();
        for (int i = 0; i < url.size(); i++) {
            String bigPic = getBigPic(url.get(i));
            if (!StringUtils.isTrimEmpty(bigPic)) {
                ImgViewBean viewBean = new ImgViewBean(bigPic);
                Rect rect = new Rect();
                v.getGlobalVisibleRect(rect);
                viewBean.setBounds(rect);
                list.add(viewBean);
            }
        }
        return list;
    }

    /**
     * Inserts "_b" before the last dot, so "pic.jpg" becomes "pic_b.jpg"; a blank value, or a
     * value with no dot (substring throws and is caught), comes back unchanged.
     */
    private String getBigPic(String smallPic) {
        try {
            if (!StringUtils.isTrimEmpty(smallPic)) {
                return smallPic.substring(0, smallPic.lastIndexOf("."))
                        + "_b" + smallPic.substring(smallPic.lastIndexOf("."));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return smallPic;
    }


    /**
     * Called with the position the fetch was made for and the fetched tags; the adapter caches
     * them under that position.
     */
    public interface OnUpdateTagListListener {
        public void UpdateTagList(int position, ArrayList<TiKuQuestionTagBean> list);
    }

    /**
     * Receives the media details once the user presses play.
     */
    public interface onTiKuVideoDetailsListener {
        public void tikuVideoDetails(TiKuMediaBean tiKuMediaBean);
    }

    /**
     * Checks the network before showing and again on submit; submit writes the flow-layout
     * selection into the beans' is_choice fields in place, which also updates the cached list,
     * then sends that same list to the presenter and closes the dialog.
     */
    public void showAddTagDialog(int position, String question_id, @NotNull final List<TiKuQuestionTagBean> list) {
        try {
            if (!NetWatchdog.hasNet(BaseApplication.Companion.context())) {
                ToastUtils.showShort("当前无网络，请检查网络设置");
                return;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            LayoutInflater inflater = LayoutInflater.from(context);
            View dialog_view = inflater.inflate(R.layout.dialog_tag_add, null);
            final TagFlowLayout flowLayout = dialog_view.findViewById(R.id.flowlayout);
            initFlowLayout(dialog_view, inflater, flowLayout, list);
            TextView btn_submit = dialog_view.findViewById(R.id.btn_submit);
            // The custom view is set on the window after show(), then centered at 300 dp wide with
            // a transparent background.
            final Dialog dialog = builder.create();
            dialog.show();
            dialog.getWindow().setContentView(dialog_view);
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.getWindow().setLayout(DensityUtil.dip2px(context, 300), ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    dialogInterface.dismiss();
                }
            });

            RxView.clicks(btn_submit).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    if (!NetWatchdog.hasNet(BaseApplication.Companion.context())) {
                        ToastUtils.showShort("当前无网络，请检查网络设置");
                        return;
                    }
                    setSelectList(flowLayout.getSelectedList(), list);
                    mPresenter.addTagList(position, question_id, list);
                    dialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the indexes whose is_choice is "1", in a set; a null or empty list gives null rather
     * than an empty set.
     */
    private Set<Integer> getSelected(List<TiKuQuestionTagBean> list) {
        if (list != null && list.size() > 0) {
            Set<Integer> selected = new HashSet<>();
            for (int i = 0; i < list.size(); i++) {
                if ("1".equals(list.get(i).getIs_choice())) {
                    selected.add(i);
                }
            }
            return selected;
        }
        return null;
    }

    /**
     * Indexes refer to positions in addList, the list the dialog was built from; a null or empty
     * selection resets every tag to "0".
     */
    private void setSelectList(Set<Integer> list, List<TiKuQuestionTagBean> addList) {
        if (list != null && list.size() > 0) {
            for (int i = 0; i < addList.size(); i++) {
                if (list.contains(i)) {
                    addList.get(i).setIs_choice("1");
                } else {
                    addList.get(i).setIs_choice("0");
                }
            }
        } else {
            for (int i = 0; i < addList.size(); i++) {
                addList.get(i).setIs_choice("0");
            }
        }
    }

    /**
     * Each label is the tag name plus a space plus its number when above 0, so ("x", "4") gives "x
     * 4" and ("x", "0") gives "x " with a trailing space; a null or empty list returns null.
     */
    public String[] getMVals(List<TiKuQuestionTagBean> list) {
        if (list != null && list.size() > 0) {
            String[] vals = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                TiKuQuestionTagBean bean = list.get(i);
                StringBuffer buffer = new StringBuffer(" ");
                if (!StringUtils.isTrimEmpty(bean.getNumber())) {
                    if (Integer.valueOf(bean.getNumber()) > 0) {
                        buffer.append(bean.getNumber());
                    }
                }
                vals[i] = bean.getTags_name() + buffer.toString();
            }
            return vals;
        }
        return null;
    }

    /**
     * Shared by every dialog and recomputed whenever one opens or its selection changes; it sets
     * the background of every tag view.
     */
    private boolean tag_enable = true;//是否未达到选择上限

    /**
     * At most two tags can be selected; with two selected, every tag is drawn with the disabled
     * background. Each change recomputes the flag, redraws all tags and then reapplies the
     * selection, so the redraw keeps the chosen tags.
     */
    private void initFlowLayout(View dialog_view, final LayoutInflater inflater, final TagFlowLayout flowLayout, List<TiKuQuestionTagBean> list) {

        try {

            String[] mVals = getMVals(list);
            Set<Integer> selected = getSelected(list);
            if (selected != null && selected.size() == 2) {
                tag_enable = false;
            } else {
                tag_enable = true;
            }

            final TagAdapter mAdapter = new TagAdapter<String>(mVals) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView tv = (TextView) inflater.inflate(R.layout.item_tiku_flow,
                            flowLayout, false);
                    if (tag_enable) {
                        SkinManager.get().setViewBackground(tv, R.drawable.search_tag);
                    } else {
                        SkinManager.get().setViewBackground(tv, R.drawable.search_tag_unable);
                    }
                    tv.setText(s);
                    return tv;
                }
            };
            flowLayout.setMaxSelectCount(2);

            mAdapter.setSelectedList(selected);
            flowLayout.setAdapter(mAdapter);

            flowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                @Override
                public void onSelected(Set<Integer> selectPosSet) {
                    if (flowLayout.getSelectedList().size() == 2) {
                        tag_enable = false;
                    } else {
                        tag_enable = true;
                    }
                    mAdapter.notifyDataChanged();
                    mAdapter.setSelectedList(selectPosSet);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds "[label]  text" and colors the first 6 characters; each literal "<img>" is drawn as
     * the default icon and made tappable, numbered 0, 1, 2… in order, so the second placeholder
     * opens the second recovery image.
     */
    private SpannableStringBuilder getSpanBuilder9(final ItemSheetQuestionDetailsBean bean, final int position) {
        String tip = "[" + TiKuHelper.INSTANCE.getCurrentTiKu().getRecovery() + "]  " + bean.getARecovery();
        SpannableStringBuilder builder = new SpannableStringBuilder(tip);
        ColorStateList colorStateList = context.getResources().getColorStateList(R.color.color_3982f7);
        builder.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, 0, colorStateList, null), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        Pattern p_img = Pattern.compile("<img>");
        Matcher m_img = p_img.matcher(tip);
        int spanPosition = 0;
        while (m_img.find()) {
            if (m_img.start(0) >= 0 && m_img.end(0) >= 0) {
                //这里直接使用默认图，然后进入大图页面再获取下载图片
                Drawable drawable = context.getResources().getDrawable(R.drawable.icon_daan_default);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                ImageSpan span = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE);
                builder.setSpan(span, m_img.start(0), m_img.end(0), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new MSpan(position, spanPosition, bean.getQuestion_id(), false, 1), m_img.start(0), m_img.end(0), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanPosition++;
            }
        }
        return getFontSet(tip, builder);
    }

    /**
     * Same construction for the restore text, with image_type 2.
     */
    private SpannableStringBuilder getSpanBuilder8(final ItemSheetQuestionDetailsBean bean, final int position) {
        String tip = "[" + TiKuHelper.INSTANCE.getCurrentTiKu().getRestoren() + "]  " + bean.getARestoren();
        SpannableStringBuilder builder = new SpannableStringBuilder(tip);
        ColorStateList colorStateList = context.getResources().getColorStateList(R.color.color_3982f7);
        builder.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, 0, colorStateList, null), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        Pattern p_img = Pattern.compile("<img>");
        Matcher m_img = p_img.matcher(tip);
        int spanPosition = 0;
        while (m_img.find()) {
            if (m_img.start(0) >= 0 && m_img.end(0) >= 0) {
                //这里直接使用默认图，然后进入大图页面再获取下载图片
                Drawable drawable = context.getResources().getDrawable(R.drawable.icon_daan_default);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                ImageSpan span = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE);
                builder.setSpan(span, m_img.start(0), m_img.end(0), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new MSpan(position, spanPosition, bean.getQuestion_id(), false, 2), m_img.start(0), m_img.end(0), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanPosition++;
            }
        }
        return getFontSet(tip, builder);
    }

    /**
     * Same construction for the explanation; "[答案解析]" is exactly 6 characters, so the colored
     * range covers the whole label.
     */
    private SpannableStringBuilder getSpanBuilderAnswer(final ItemSheetQuestionDetailsBean bean, final int position) {
        String tip = "[答案解析]  " + bean.getAExplainn();
        SpannableStringBuilder builder = new SpannableStringBuilder(tip);
        ColorStateList colorStateList = context.getResources().getColorStateList(R.color.color_3982f7);
        builder.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, 0, colorStateList, null), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        Pattern p_img = Pattern.compile("<img>");
        Matcher m_img = p_img.matcher(tip);
        int spanPosition = 0;
        while (m_img.find()) {
            if (m_img.start(0) >= 0 && m_img.end(0) >= 0) {
                //这里直接使用默认图，然后进入大图页面再获取下载图片
                Drawable drawable = context.getResources().getDrawable(R.drawable.icon_daan_default);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                ImageSpan span = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE);
                builder.setSpan(span, m_img.start(0), m_img.end(0), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new MSpan(position, spanPosition, bean.getQuestion_id(), false, 3), m_img.start(0), m_img.end(0), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanPosition++;
            }
        }
        return getFontSet(tip, builder);
    }


    /**
     * Matches run on the plain string; offsets match the builder because spans never change its
     * text, and overlapping matches simply add more spans.
     */
    private SpannableStringBuilder getFontSet(String tip, SpannableStringBuilder builder) {


        // Colors page references in full-width parentheses, such as （P12）.
        Pattern p1 = Pattern.compile("(\\（P)(\\d+)(\\）)");
        Matcher m1 = p1.matcher(tip);
        while (m1.find()) {
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#3982f7"));
            builder.setSpan(span, m1.start(0), m1.end(0), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }


        // Same color when Chinese characters come before P inside the parentheses.
        Pattern p5 = Pattern.compile("(\\（[\u4e00-\u9fa5]+)" + "(P)" + "(\\d+)" + "(\\）)");
        Matcher m5 = p5.matcher(tip);
        while (m5.find()) {
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#3982f7"));
            builder.setSpan(span, m5.start(0), m5.end(0), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }


        // Page ranges that use a full-width tilde, such as （P1～5）.
        Pattern p2 = Pattern.compile("(\\（P)(\\d+)(\\～)(\\d+)(\\）)");
        Matcher m2 = p2.matcher(tip);
        while (m2.find()) {
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#3982f7"));
            builder.setSpan(span, m2.start(0), m2.end(0), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        // Page ranges written as （P1-P5）.
        Pattern p3 = Pattern.compile("(\\（P)(\\d+)(\\-P)(\\d+)(\\）)");
        Matcher m3 = p3.matcher(tip);
        while (m3.find()) {
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#3982f7"));
            builder.setSpan(span, m3.start(0), m3.end(0), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        // The bracketed part is a character class, so after "（P" and digits any run of digits, P,
        // 、, parentheses or plus signs matches, for example （P1、P2、P3）.
        Pattern p4 = Pattern.compile("(\\（P)(\\d+)[(\\、P)(\\d+)]+(\\）)");
        Matcher m4 = p4.matcher(tip);
        while (m4.find()) {
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#3982f7"));
            builder.setSpan(span, m4.start(0), m4.end(0), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        // Bolds full-width parenthesized text that starts with a Latin letter and continues with
        // letters, Chinese characters, commas, periods, brackets or spaces, such as （Abc def）.
        Pattern p6 = Pattern.compile("(\\（[a-zA-Z][a-zA-Z\u4e00-\u9fa5,.，。[ ]]+)(\\）)");
        Matcher m6 = p6.matcher(tip);
        while (m6.find()) {
            StyleSpan span = new StyleSpan(Typeface.BOLD);
            builder.setSpan(span, m6.start(0), m6.end(0), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return builder;
    }

}
