/*
 * Turns a list of EssentialBean items into pager pages, one page per item. Each page shows an
 * optional title image, a comment count, difficulty stars, a row of tags for linked questions, and
 * the question stem in a WebView with answers filled into its blanks. The font scale and night
 * flag are kept in fields, and the two notify methods change them and redraw. Since
 * getItemPosition returns POSITION_NONE, every page is rebuilt on each change. The wrong and yes
 * buttons update the bean's counters in place, report through SubmitAnswersClick and redraw.
 * Tapping a tag loads the linked questions from the local database and opens the question details
 * screen.
 */
package com.lorlezo.module_tiku.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.NetworkUtils;
import com.bumptech.glide.Glide;
import com.lorlezo.lib_model.QuestionConstants;
import com.lorlezo.lib_model.bean.tiku.EssentialBean;
import com.lorlezo.lib_model.bean.tiku.QuestionBean;
import com.lorlezo.lib_model.greendao.gen.QuestionBeanDao;
import com.lorlezo.lib_model.help.SqLiteHelper;
import com.lorlezo.lib_model.help.TiKuHelper;
import com.lorlezo.lib_model.util.CommonUtils;
import com.lorlezo.lib_model.util.NightModeUtil;
import com.lorlezo.lib_model.util.UserUtils;
import com.lorlezo.module_tiku.R;
import com.lorlezo.module_tiku.helper.MyViewHolder;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class TiKuEssentialViewPagerAdapter extends ReusePagerAdapter<MyViewHolder> {

    /**
     * Formats the two percentages in setCount with two decimals, for example 66.666… becomes
     * "66.67" and 0 becomes "0.00".
     */
    private DecimalFormat df = new DecimalFormat("0.00");
    private boolean isNight;

    private List<EssentialBean> list;
    private Context context;
    /**
     * Font scale factor. Values below 1 leave text untouched (setTextSize returns early, the tags
     * and WebView zoom are skipped). Values of 1 or more multiply the base sizes, for example 1.2
     * × 15 = 18 for the buttons.
     */
    private float fontChange;
    private LayoutInflater inflater;

    public TiKuEssentialViewPagerAdapter(Context context, List<EssentialBean> list, float fontChange, boolean isNight) {
        this.context = context;
        // The adapter reads the caller's list directly, so changes to it appear only after a
        // notify call. The list must not be null, because getItemCount calls size on it.
        this.list = list;
        this.isNight = isNight;
        this.fontChange = fontChange;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Stores the new scale and asks for a full redraw. POSITION_NONE makes every page bind again,
     * so setTextSize, the tag adapter and the WebView zoom all pick up the new value.
     */
    public void notifyDataChanged(float fontChange) {
        this.fontChange = fontChange;
        notifyDataSetChanged();

    }

    /**
     * Stores the flag and redraws every page. The HTML colours in showAnswerTitle are still chosen
     * by NightModeUtil when the page is bound.
     */
    public void notifyDataNightChanged(boolean isNight) {
        this.isNight = isNight;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE: pages are rebuilt on every data change
        return -2;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemview = LayoutInflater.from(context).inflate(R.layout.item_ti_ku_essential_details, null);
        MyViewHolder mHolder = new MyViewHolder(itemview);
        return mHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // A null element is skipped entirely, so nothing on that page is bound or given a
        // listener.
        final EssentialBean mEssentialBean = list.get(position);
        if (mEssentialBean != null) {

            // Text sizes are set first, before any content, on every bind.
            setTextSize(holder);
        /*
        * 设置图片
        * */
            if (!TextUtils.isEmpty(mEssentialBean.getTitle_img()) && NetworkUtils.isConnected()) {
                Glide.with(context)
                        .load(mEssentialBean.getTitle_img())
                        .into(holder.iv_title_img);
                holder.iv_title_img.setVisibility(View.VISIBLE);
            } else {
                holder.iv_title_img.setVisibility(View.GONE);
            }

            // The click listener is attached in both cases, but a GONE view gets no taps, so the
            // callback only fires for a visible image.
            holder.iv_title_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSubmitAnswersClick != null) {
                        mSubmitAnswersClick.onImageClick(mEssentialBean.getTitle_img(), holder.iv_title_img);
                    }
                }
            });
            /*
             * 评论数量
             * */

            if (!TextUtils.isEmpty(mEssentialBean.getComment_count())) {
                // When comment_count is empty the text is cleared, so a recycled view does not
                // keep the count from an earlier item.
                holder.tv_question_comment_num.setText(mEssentialBean.getComment_count() + "条评论");
            } else {
                holder.tv_question_comment_num.setText("");
            }

        /*
        * 设置五角星
        * */
            CommonUtils.INSTANCE.setTiKuStar(mEssentialBean.getDifficulty(),
                    holder.iv_star_1,
                    holder.iv_star_2,
                    holder.iv_star_3,
                    holder.iv_star_4,
                    holder.iv_star_5);
            // A null or empty num list hides the whole tag row.
            if (mEssentialBean.getNum() == null || mEssentialBean.getNum().size() == 0) {
                holder.ll_tab.setVisibility(View.GONE);
            } else {
                holder.ll_tab.setVisibility(View.VISIBLE);
            }
            // A new tag adapter is built on every bind over this bean's num list. Each tag
            // inflates its own row and shows the number text, at 12 × fontChange when the scale is
            // at least 1.
            final TagAdapter tagAdapterSubject = new TagAdapter<EssentialBean.NumBean>(mEssentialBean.getNum()) {
                @Override
                public View getView(final FlowLayout parent, final int position, EssentialBean.NumBean o) {
                    LinearLayout mlayout = (LinearLayout) inflater.inflate(R.layout.item_essential_true_listview, null);
                    TextView item_tv_content = (TextView) mlayout.findViewById(R.id.item_tv_content);
                    if (fontChange >= 1) {
                        item_tv_content.setTextSize(fontChange * 12);
                    }

                    // If the number is null the inflated row keeps its default text.
                    if (o != null && o.getNumber() != null) {
                        item_tv_content.setText(o.getNumber());
                    }

                    return mlayout;
                }
            };
            holder.flowLayout_true.setAdapter(tagAdapterSubject);
            holder.flowLayout_true.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position1, FlowLayout parent) {
                    // A tapped tag opens the full list of linked questions and scrolls to the
                    // tapped question. Question_ids not found in the local database are dropped,
                    // so the index counts only the found questions before the tapped tag.
                    List<QuestionBean> beanArrayList = getQuestionBeanList(mEssentialBean.getNum());
                    // Example: tags [A, B, C] where B's question is missing from the database, and
                    // the user taps C (position1 = 2). subList(0, 2) is [A, B], only A is found,
                    // so index = 1, which is C's place in the found list [A, C].
                    int index = getQuestionBeanList(mEssentialBean.getNum().subList(0, position1)).size();
                    // Navigation happens only if at least one question was found and the index is
                    // in range. If the tapped tag's question is missing but a later one exists,
                    // the index points to that later question.
                    if (beanArrayList != null && beanArrayList.size() != 0 && index < beanArrayList.size()) {
                        // The question list goes to the next screen through static
                        // QuestionConstants, not through extras. It is set, and the user answers
                        // are reset to an empty list, before navigation so the details screen
                        // reads fresh data.
                        QuestionConstants.setQuestionList(beanArrayList);
                        QuestionConstants.setUserAnswerBean(new ArrayList<>());
                        ARouter.getInstance()
                                .build("/module_tiku/TiKuQuestionDetailsActivity")
                                .withString("title", mEssentialBean.getChapter_name())
                                .withInt("source_type", 4)
                                .withInt("position", index)
                                .navigation();
                    }
                    return false;
                }
            });

            // A null is_right counts as not answered in this condition. The branch counts the
            // item as answered when it was recorded locally, found, or has is_right "1" or "2".
            if (mEssentialBean.isRecord() ||
                    mEssentialBean.isFind() ||
                    "1".equals(mEssentialBean.getIs_right()) ||
                    "2".equals(mEssentialBean.getIs_right())) {
                // Answered state: the submit row is hidden and the star row and statistics are
                // shown, with counts taken from the bean as it is now.
                holder.lt_submit.setVisibility(View.GONE);
                holder.lt_star.setVisibility(View.VISIBLE);
                holder.layout_count.setVisibility(View.VISIBLE);
                setCount(mEssentialBean, holder.tv_count);

                // The WebView is only reloaded when new_title is non-empty. Otherwise it keeps
                // whatever it last showed.
                if (!TextUtils.isEmpty(mEssentialBean.getNew_title())) {
                    showAnswerTitle(holder.web_view, mEssentialBean, true);
                }
            } else {
                // Unanswered state: the submit button is shown, the wrong/yes row is hidden, and
                // the stem is drawn with its answers masked (isShow false).
                holder.lt_submit.setVisibility(View.VISIBLE);
                holder.lt_star.setVisibility(View.GONE);
                holder.layout_count.setVisibility(View.GONE);
                holder.tv_submit.setVisibility(View.VISIBLE);
                holder.lt_answer.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(mEssentialBean.getNew_title())) {
                    showAnswerTitle(holder.web_view, mEssentialBean, false);
                }
            }

            // Revealing only changes the views: the bean is not modified. A rebind before the user
            // picks wrong or yes therefore takes the unanswered branch again and masks the
            // answers.
            holder.tv_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(mEssentialBean.getNew_title())) {
                        showAnswerTitle(holder.web_view, mEssentialBean, true);
                    }
                    holder.tv_submit.setVisibility(View.GONE);
                    holder.lt_answer.setVisibility(View.VISIBLE);
                }
            });
            holder.tv_wrong.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting record first makes the redraw below take the answered branch, so the
                    // statistics appear.
                    mEssentialBean.setRecord(true);
                    String user_wrong_count = mEssentialBean.getUser_wrong_count();

                    // Counters are read leniently: empty or unparsable text becomes 0, then 1 is
                    // added. Example: user_wrong_count "3" and wrong_count "" become "4" and "1".
                    int user_wrong = 0;
                    if (!TextUtils.isEmpty(user_wrong_count)) {
                        try {
                            user_wrong = Integer.parseInt(user_wrong_count);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    String wrong_count = mEssentialBean.getWrong_count();
                    int wrong = 0;
                    if (!TextUtils.isEmpty(wrong_count)) {
                        try {
                            wrong = Integer.parseInt(wrong_count);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    mEssentialBean.setUser_wrong_count((user_wrong + 1) + "");
                    mEssentialBean.setWrong_count((wrong + 1) + "");
                    if (mSubmitAnswersClick != null) {
                        // Reports the position captured when this page was bound, with "2" for
                        // wrong, then redraws every page so this one shows its updated statistics.
                        mSubmitAnswersClick.SubmitAnswersClick(position, "2");
                    }
                    notifyDataSetChanged();
                }
            });
            holder.tv_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same steps as the wrong button: record is set, user_right_count and
                    // right_count are parsed leniently and each raised by 1, then "1" is reported.
                    mEssentialBean.setRecord(true);
                    String user_right_count = mEssentialBean.getUser_right_count();

                    int user_right = 0;
                    if (!TextUtils.isEmpty(user_right_count)) {
                        try {
                            user_right = Integer.parseInt(user_right_count);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    String right_count = mEssentialBean.getRight_count();
                    int right = 0;
                    if (!TextUtils.isEmpty(right_count)) {
                        try {
                            right = Integer.parseInt(right_count);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    mEssentialBean.setUser_right_count((user_right + 1) + "");
                    mEssentialBean.setRight_count((right + 1) + "");
                    if (mSubmitAnswersClick != null) {
                        mSubmitAnswersClick.SubmitAnswersClick(position, "1");
                    }
                    notifyDataSetChanged();
                }
            });
            holder.tv_question_comment_num.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the comment screen keyed by the bean's point_id, passed as
                    // question_id, along with the current user id.
                    ARouter.getInstance().build("/app/CommonCommentActivity")
                            .withString("question_id", mEssentialBean.getPoint_id())
                            .withInt("comment_from_type", 60)
                            .withString("user_id", UserUtils.Companion.getUserID())
                            .navigation();
                }
            });
        }

    }

    /**
     * 把答案填入题干的空白处，并在 WebView 中显示
     */
    private void showAnswerTitle(WebView web_view, EssentialBean bean, boolean isShow) {

        // The title is split on the literal "%s" placeholders, and answer2 on "||"; piece i is
        // followed by answer i. Example: title "A%sB%sC" with answer2 "x||y" gives A, then x in a
        // span, then B, then y in a span, then C.
        String[] strings = bean.getNew_title().split("%s");
        StringBuffer sb_answer_content = new StringBuffer();
        WebSettings webSettings = web_view.getSettings();
        webSettings.setBuiltInZoomControls(true); //是否可以缩放
        // Text zoom is a percentage, for example fontChange 1.5 gives 150.
        if (fontChange >= 1) {
            webSettings.setTextZoom((int) (100 * fontChange));
        }
        // The page shell depends on the global night mode when the stem is rendered: night mode
        // uses a dark background with grey text, day mode uses the default body.
        if (NightModeUtil.isNightMode()) {
            sb_answer_content.append(" <!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">\n" +
                    "            <html xmlns=\"http://www.w3.org/1999/xhtml\" class=\"no-js\">\n" +
                    "            <head>\n" +
                    "                <meta charset=\"utf-8\" />\n" +
                    "                <meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\" />\n" +
                    "                <meta name=\"description\" content=\"\" />\n" +
                    "                <meta name=\"viewport\" content=\"width=device-width, initial-scale=1\" />\n" +
                    "                <meta id=\"viewport\" name=\"viewport\" content=\"width=device-width, initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0, user-scalable=no\" />\n" +
                    "            </head>\n" +
                    "            <body style=\"background:#1A1A1A;color:#999999;\">\n" +
                    "                <div id=\"info\" style=\" line-height:2;\">");
        } else {
            sb_answer_content.append(" <!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">\n" +
                    "            <html xmlns=\"http://www.w3.org/1999/xhtml\" class=\"no-js\">\n" +
                    "            <head>\n" +
                    "                <meta charset=\"utf-8\" />\n" +
                    "                <meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\" />\n" +
                    "                <meta name=\"description\" content=\"\" />\n" +
                    "                <meta name=\"viewport\" content=\"width=device-width, initial-scale=1\" />\n" +
                    "                <meta id=\"viewport\" name=\"viewport\" content=\"width=device-width, initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0, user-scalable=no\" />\n" +
                    "            </head>\n" +
                    "            <body>\n" +
                    "                <div id=\"info\" style=\" line-height:2;\">");
        }
        String[] strings1;
        if (!TextUtils.isEmpty(bean.getAnswer2())) {
            strings1 = bean.getAnswer2().split("\\|\\|");
        } else {
            strings1 = new String[0];
        }
        for (int i = 0; i < strings.length; i++) {

            StringBuffer sb = new StringBuffer();
            // Answers are shown when isShow is true or is_right is "1" or "2". Otherwise the
            // answer text is coloured like the background (#1A1A1A at night, #fff by day) so it is
            // invisible, while the dashed underline still marks the blank.
            if (isShow || (bean.getIs_right() != null && (bean.getIs_right().equals("1") || bean.getIs_right().equals("2")))) {
                if (NightModeUtil.isNightMode()) {
                    sb.append("<span style=\"font-weight:bold;color: #999999;margin:5px;border-bottom: 1px dashed #999999;\">");
                } else {
                    sb.append("<span style=\"font-weight:bold;color:#000;margin:5px;border-bottom: 1px dashed #000;\">");
                }
                // Only the gaps between pieces get an answer. When answer2 has fewer parts than
                // gaps, the extra blanks get an empty span.
                if (i < strings.length - 1) {
                    sb.append(strings1.length > i ? strings1[i] : "");
                    sb.append("</span>");
                }
            } else {
                if (NightModeUtil.isNightMode()) {
                    sb.append("<span style=\"font-weight:bold;color: #1A1A1A;margin:5px;border-bottom: 1px dashed #999999;\">");
                } else {
                    sb.append("<span style=\"font-weight:bold;color:#fff;margin:5px;border-bottom: 1px dashed #000;\">");
                }
                if (i < strings.length - 1) {
                    sb.append(strings1.length > i ? strings1[i] : "");
                    sb.append("</span>");
                }
            }
            // The item's s_num goes before the first piece as a numbered prefix, for example "3."
            // when s_num is "3".
            if (i == 0 && bean.getS_num() != null) {

                sb_answer_content.append(bean.getS_num()).append(".");
            }
            sb_answer_content.append(strings[i]);
            sb_answer_content.append(sb.toString());
        }
        sb_answer_content.append("</div>\n")
                .append("</body></html>");
        // The built HTML string is loaded directly as UTF-8 text/html, with no base URL.
        web_view.loadDataWithBaseURL(null, sb_answer_content.toString(), "text/html", "UTF-8", null);
    }

    /**
     * 显示作答统计
     */
    private void setCount(EssentialBean mEssentialBean, TextView tv_count) {

        //本人正确率
        double user_percent = mEssentialBean.getUser_right_count() == null ||
                mEssentialBean.getUser_right_count().isEmpty() ?
                0 : Double.valueOf(mEssentialBean.getUser_right_count())
                + (mEssentialBean.getUser_wrong_count() == null ||
                mEssentialBean.getUser_wrong_count().isEmpty() ?
                0 : Double.valueOf(mEssentialBean.getUser_wrong_count())) > 0 ?
                (Double.valueOf(mEssentialBean.getUser_right_count() == null ||
                        mEssentialBean.getUser_right_count().isEmpty() ?
                        0 : Double.valueOf(mEssentialBean.getUser_right_count())) * 100) / (Double.valueOf(mEssentialBean.getUser_right_count() == null ||
                        mEssentialBean.getUser_right_count().isEmpty() ?
                        0 : Double.valueOf(mEssentialBean.getUser_right_count())) + Double.valueOf(mEssentialBean.getUser_wrong_count() == null ||
                        mEssentialBean.getUser_wrong_count().isEmpty() ?
                        0 : Double.valueOf(mEssentialBean.getUser_wrong_count()))) : 0;

        //所有人正确率
        double right_percent =
                (mEssentialBean.getRight_count() == null ||
                mEssentialBean.getRight_count().isEmpty() ? 0 : Double.valueOf(mEssentialBean.getRight_count())) +
                        (mEssentialBean.getWrong_count() == null ||
                        mEssentialBean.getWrong_count().isEmpty() ? 0 : Double.valueOf(mEssentialBean.getWrong_count())) > 0 ?
                        (mEssentialBean.getRight_count() == null ||
                        mEssentialBean.getRight_count().isEmpty() ?
                        0 : Double.valueOf(mEssentialBean.getRight_count())) * 100 / ((mEssentialBean.getRight_count() == null ||
                        mEssentialBean.getRight_count().isEmpty() ? 0 : Double.valueOf(mEssentialBean.getRight_count())) +
                                (mEssentialBean.getWrong_count() == null ||
                                mEssentialBean.getWrong_count().isEmpty() ? 0 : Double.valueOf(mEssentialBean.getWrong_count()))) : 0;

        // Both percentages are right × 100 / (right + wrong). Null or empty counts are treated as
        // 0, and the result is forced to 0 when the total is 0, which avoids dividing by zero.
        // Example: right "3", wrong "1" gives 75.0, shown as "75.00".
        String right_percent_string = df.format(right_percent);
        String user_percent_string = df.format(user_percent);
        // Builds one HTML sentence, rendered by Html.fromHtml. It shows the user's attempts (right
        // + wrong) and right count in red, the user's percentage, the totals and percentage for
        // all users, and the collect count, which defaults to "0".
        tv_count.setText(Html.fromHtml(
                "本人作答<font color=\"#FF6364\">" +
                        ((mEssentialBean.getUser_right_count() == null || mEssentialBean.getUser_right_count().isEmpty() ? 0 : Integer.parseInt(mEssentialBean.getUser_right_count())) +
                                (mEssentialBean.getUser_wrong_count() == null || mEssentialBean.getUser_wrong_count().isEmpty() ? 0 : Integer.parseInt(mEssentialBean.getUser_wrong_count()))) +
                        "</font>次，" +
                        "对<font color=\"#FF6364\">" + (mEssentialBean.getUser_right_count() == null || mEssentialBean.getUser_right_count().isEmpty() ? 0 : mEssentialBean.getUser_right_count()) +
                        "</font>次，正确率<font color=\"#FF6364\">" + user_percent_string +
                        "</font>%，本题全部考生作答" +
                        ((mEssentialBean.getRight_count() == null ||
                                mEssentialBean.getRight_count().isEmpty() ?
                                0 : Integer.parseInt(mEssentialBean.getRight_count())) +
                                (mEssentialBean.getWrong_count() == null ||
                                        mEssentialBean.getWrong_count().isEmpty() ? 0 : Integer.parseInt(mEssentialBean.getWrong_count()))) + "次，" +
                        "对" + (mEssentialBean.getRight_count() == null || mEssentialBean.getRight_count().isEmpty() ? 0 : mEssentialBean.getRight_count()) + "次，" +
                        "正确率" + right_percent_string + "%，" +
                        ((mEssentialBean.getCollect_count() == null || mEssentialBean.getCollect_count().isEmpty() ? "0" : mEssentialBean.getCollect_count())) +
                        "人收藏。"));
    }


    /**
     * A single listener. While it is null, the buttons still update the bean and redraw but report
     * nothing.
     */
    private SubmitAnswersClick mSubmitAnswersClick;

    public void setSubmitAnswersClick(SubmitAnswersClick mSubmitAnswersClick) {
        this.mSubmitAnswersClick = mSubmitAnswersClick;
    }

    /**
     * SubmitAnswersClick receives the page position and "1" for right or "2" for wrong.
     * onImageClick receives the image URL and the view that was tapped.
     */
    public interface SubmitAnswersClick {
        public void SubmitAnswersClick(int position, String is_right);

        public void onImageClick(String url, ImageView mImageView);
    }

    /**
     * Looks up each linked id in the local database, filtered by the current question-bank type.
     * Ids that are empty or "0" are skipped, and so are rows that are not found. Order is kept,
     * and a null or empty input returns an empty list rather than null.
     */
    private List<QuestionBean> getQuestionBeanList(List<EssentialBean.NumBean> nums) {
        // The type is read once per call, so every lookup in this call uses the same type.
        String tiKuType = TiKuHelper.INSTANCE.getTiKuType();
        List<QuestionBean> beanArrayList = new ArrayList<>();
        if (nums != null && nums.size() > 0) {
            for (EssentialBean.NumBean bean : nums) {
                if (!TextUtils.isEmpty(bean.getQuestion_id()) && !"0".equals(bean.getQuestion_id()) && bean.getQuestion_id() != null) {
                    QuestionBean questionBean = SqLiteHelper.getInstance().getDaoSession().getQuestionBeanDao().queryBuilder()
                            .where(QuestionBeanDao.Properties.Question_id.eq(bean.getQuestion_id()), QuestionBeanDao.Properties.QuestionTiType.eq(tiKuType)).unique();
                    if (questionBean != null) {
                        beanArrayList.add(questionBean);
                    }
                }
            }
        }
        return beanArrayList;
    }

    /**
     * Base sizes are 12 for the comment count, 15 for the three buttons and 11 for the labels,
     * each multiplied by the scale. Below 1 the views keep the sizes they already have.
     */
    private void setTextSize(MyViewHolder holder) {
        if (fontChange < 1) {
            return;
        }
        holder.tv_question_comment_num.setTextSize(fontChange * 12);
        holder.tv_submit.setTextSize(fontChange * 15);
        holder.tv_wrong.setTextSize(fontChange * 15);
        holder.tv_yes.setTextSize(fontChange * 15);
        holder.tv_true_name.setTextSize(fontChange * 11);
        holder.tv_name.setTextSize(fontChange * 11);
        holder.tv_count_name.setTextSize(fontChange * 11);
        holder.tv_count.setTextSize(fontChange * 11);
    }

}
