/*
 * Binds a two-level chapter list to an expandable list, where every group row and every child row
 * shows an answered/total count, a two-layer progress bar and an optional continue label. setList
 * stores the chapters and takes the current question pool from QuestionConstants. It then loads
 * the saved answers for the current question type on an IO thread and calls notifyDataSetChanged
 * on the main thread. Each time a row is drawn, its totals are recounted by scanning both lists
 * with the filters read from TiKuHelper, and the total is written back into that chapter bean.
 * Taps on child rows are passed to OnChildItemClickListener.
 */
package com.lorlezo.module_tiku.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.jakewharton.rxbinding2.view.RxView;
import com.lorlezo.lib_model.QuestionConstants;
import com.lorlezo.lib_model.bean.tiku.ChapterBean;
import com.lorlezo.lib_model.bean.tiku.QuestionBean;
import com.lorlezo.lib_model.bean.tiku.UserAnswerBean;
import com.lorlezo.lib_model.greendao.gen.UserAnswerBeanDao;
import com.lorlezo.lib_model.help.SqLiteHelper;
import com.lorlezo.lib_model.help.TiKuHelper;
import com.lorlezo.lib_model.util.UserUtils;
import com.lorlezo.module_tiku.R;
import com.wind.me.xskinloader.SkinManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 练习模块 中 分科列表 适配器
 */
public class TiKuRandomSubjectExpandAdapter extends BaseExpandableListAdapter {

    /**
     * Receives child row taps. It is null-checked only when a click arrives, so it can be set
     * after the rows have been bound.
     */
    private OnChildItemClickListener onChildItemClickListener;
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Top-level chapters. Each one's getChapterTwo list supplies the children shown under that
     * group.
     */
    private List<ChapterBean> list;
    /**
     * Question pool scanned to compute every row's total. It is filled in setList; until then it
     * is null, which makes every total 0.
     */
    private List<QuestionBean> questionBeanList;
    /**
     * Saved answers counted as answered and right. They are written by the background query in
     * setList; while this is null, every answered and right count stays 0.
     */
    private List<UserAnswerBean> userAnswerBeanList;
    /**
     * Chapter id of the group that gets the continue label, matched against getChapter_id in
     * getGroupView.
     */
    private String doingParent;

    public void setOnChildItemClickListener(OnChildItemClickListener onChildItemClickListener) {
        this.onChildItemClickListener = onChildItemClickListener;
    }

    /**
     * Chapter id of the child row that gets the continue label, matched against getChapter_id in
     * getChildView.
     */
    private String doingChapter;

    /**
     * Does not load questions or answers. Every row reads 0/0 until setList has been called.
     */
    public TiKuRandomSubjectExpandAdapter(Context context, List<ChapterBean> list) {
        this.list = list;
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getGroupCount() {
        // A null chapter list reports no groups instead of throwing.
        return list != null ? list.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Expects the group's getChapterTwo list to be non-null; its size is the number of
        // children drawn under that group.
        return list.get(groupPosition).getChapterTwo().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).getChapterTwo().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled view carries its GroupViewHolder in its tag, so findViewById runs only when a
        // new row is inflated.
        GroupViewHolder groupViewHolder = null;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_group_matter, parent, false);
            groupViewHolder = new GroupViewHolder(convertView);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        // Any exception thrown while binding is printed. The partly bound view is still returned,
        // so getGroupView completes normally.
        try {
            ChapterBean freeKeMuBean = list.get(groupPosition);
            // An empty title leaves whatever text the reused view already holds.
            if(!TextUtils.isEmpty(freeKeMuBean.getTitle())){
                groupViewHolder.tv_title.setText(freeKeMuBean.getTitle());
            }
            // The type, years and selectType filters are read fresh on every draw, so a change in
            // TiKuHelper shows at the next redraw.
            String type = TiKuHelper.INSTANCE.getTiKuType();
            List<String> yearsList = TiKuHelper.INSTANCE.getYearsList();
            int selectType = TiKuHelper.INSTANCE.getSelectType();
            long answerNum = 0;
            long rightNum = 0;
            // Answered and right counts are gathered only for a logged-in user. Otherwise both
            // stay 0 and the row reads 0/total.
            if (UserUtils.Companion.isOnlyLogin() ) {
                // If getRandomYearOrSubSelectOne() is true or getLikeType() is -1, the year is
                // ignored. Otherwise the else branch also requires the answer's year to be in
                // yearsList.
                if (TiKuHelper.INSTANCE.getRandomYearOrSubSelectOne() || TiKuHelper.INSTANCE.getLikeType() == -1) {
                    // Filter by selectType. With 0, only answers whose media_id is non-empty and
                    // not "0" are kept. With 1, only answers whose is_case is "1" are kept. Any
                    // other value matches on question type alone.
                    if (selectType == 0) {
                        if (userAnswerBeanList != null){
                            for (UserAnswerBean answerBean : userAnswerBeanList) {
                                if (answerBean.getQuestion_ti_type().equals(type) && !TextUtils.isEmpty(answerBean.getMedia_id()) && !answerBean.getMedia_id().equals("0")) {
                                    // Group rows match answers by their parent chapter id, so
                                    // every answer under any child of this group counts toward the
                                    // group.
                                    if (answerBean.getChapter_disorder_parent_id().equals(freeKeMuBean.getChapter_id())) {
                                        answerNum++;
                                        // rightNum counts only the matched answers whose is_right
                                        // is "1", so it never exceeds answerNum.
                                        if (answerBean.getIs_right().equals("1")) {
                                            rightNum++;
                                        }
                                    }
                                }
                            }
                        }
                    } else if (selectType == 1) {
                        if (userAnswerBeanList != null){
                            for (UserAnswerBean answerBean : userAnswerBeanList) {
                                if (answerBean.getQuestion_ti_type().equals(type) && answerBean.getIs_case().equals("1")) {
                                    if (answerBean.getChapter_disorder_parent_id().equals(freeKeMuBean.getChapter_id())) {
                                        answerNum++;
                                        if (answerBean.getIs_right().equals("1")) {
                                            rightNum++;
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        if (userAnswerBeanList != null){
                            for (UserAnswerBean answerBean : userAnswerBeanList) {
                                if (answerBean.getQuestion_ti_type().equals(type)) {
                                    if (answerBean.getChapter_disorder_parent_id().equals(freeKeMuBean.getChapter_id())) {
                                        answerNum++;
                                        if (answerBean.getIs_right().equals("1")) {
                                            rightNum++;
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // The same three selectType filters as above, plus yearsList.contains on the
                    // answer's year. For example, an answer whose year is not in yearsList is
                    // skipped even when its type and parent id match.
                    if (selectType == 0) {
                        if (userAnswerBeanList != null){
                            for (UserAnswerBean answerBean : userAnswerBeanList) {
                                if (answerBean.getQuestion_ti_type().equals(type) && !TextUtils.isEmpty(answerBean.getMedia_id()) && !answerBean.getMedia_id().equals("0")) {
                                    if (answerBean.getChapter_disorder_parent_id().equals(freeKeMuBean.getChapter_id())&&yearsList.contains(answerBean.getYear())) {
                                        answerNum++;
                                        if (answerBean.getIs_right().equals("1")) {
                                            rightNum++;
                                        }
                                    }
                                }
                            }
                        }
                    } else if (selectType == 1) {
                        if (userAnswerBeanList != null){
                            for (UserAnswerBean answerBean : userAnswerBeanList) {
                                if (answerBean.getQuestion_ti_type().equals(type) && answerBean.getIs_case().equals("1")) {
                                    if (answerBean.getChapter_disorder_parent_id().equals(freeKeMuBean.getChapter_id())&&yearsList.contains(answerBean.getYear())) {
                                        answerNum++;
                                        if (answerBean.getIs_right().equals("1")) {
                                            rightNum++;
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        if (userAnswerBeanList != null){
                            for (UserAnswerBean answerBean : userAnswerBeanList) {
                                if (answerBean.getQuestion_ti_type().equals(type)) {
                                    if (answerBean.getChapter_disorder_parent_id().equals(freeKeMuBean.getChapter_id())&&yearsList.contains(answerBean.getYear())) {
                                        answerNum++;
                                        if (answerBean.getIs_right().equals("1")) {
                                            rightNum++;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // The group's total applies the same filters to questionBeanList. It is counted
            // whether or not the user is logged in, so a logged-out user still sees the real
            // question count.
            long size = 0;
            // The year rule here mirrors the answer loops, so answered and total always use the
            // same filter set.
            if (TiKuHelper.INSTANCE.getRandomYearOrSubSelectOne() || TiKuHelper.INSTANCE.getLikeType() == -1) {
                if (selectType == 0) {
                    if (questionBeanList != null) {
                        for (QuestionBean mQuestionBean : questionBeanList) {
                            if (mQuestionBean.getQuestionTiType().equals(type) && !TextUtils.isEmpty(mQuestionBean.getMedia_id()) && !mQuestionBean.getMedia_id().equals("0")) {
                                if (mQuestionBean.getChapter_disorder_parent_id().equals(freeKeMuBean.getChapter_id())) {
                                    size++;
                                }
                            }
                        }
                    }
                } else if (selectType == 1) {
                    if (questionBeanList != null) {
                        for (QuestionBean mQuestionBean : questionBeanList) {
                            if (mQuestionBean.getQuestionTiType().equals(type) && mQuestionBean.getIs_case().equals("1")) {
                                if (mQuestionBean.getChapter_disorder_parent_id().equals(freeKeMuBean.getChapter_id())) {
                                    size++;
                                }
                            }
                        }
                    }
                } else {
                    if (questionBeanList != null) {
                        for (QuestionBean mQuestionBean : questionBeanList) {
                            if (mQuestionBean.getQuestionTiType().equals(type)) {
                                if (mQuestionBean.getChapter_disorder_parent_id().equals(freeKeMuBean.getChapter_id())) {
                                    size++;
                                }
                            }
                        }
                    }
                }
            } else {
                if (selectType == 0) {
                    if (questionBeanList != null) {
                        for (QuestionBean mQuestionBean : questionBeanList) {
                            if (mQuestionBean.getQuestionTiType().equals(type) && !TextUtils.isEmpty(mQuestionBean.getMedia_id()) && !mQuestionBean.getMedia_id().equals("0")) {
                                if (mQuestionBean.getChapter_disorder_parent_id().equals(freeKeMuBean.getChapter_id())&&yearsList.contains(mQuestionBean.getYear())) {
                                    size++;
                                }
                            }
                        }
                    }
                } else if (selectType == 1) {
                    if (questionBeanList != null) {
                        for (QuestionBean mQuestionBean : questionBeanList) {
                            if (mQuestionBean.getQuestionTiType().equals(type) && mQuestionBean.getIs_case().equals("1")) {
                                if (mQuestionBean.getChapter_disorder_parent_id().equals(freeKeMuBean.getChapter_id())&&yearsList.contains(mQuestionBean.getYear())) {
                                    size++;
                                }
                            }
                        }
                    }
                } else {
                    if (questionBeanList != null) {
                        for (QuestionBean mQuestionBean : questionBeanList) {
                            if (mQuestionBean.getQuestionTiType().equals(type)) {
                                if (mQuestionBean.getChapter_disorder_parent_id().equals(freeKeMuBean.getChapter_id())&&yearsList.contains(mQuestionBean.getYear())) {
                                    size++;
                                }
                            }
                        }
                    }
                }
            }
            // Stores the total in the bean. The progress guards below read it back, so they depend
            // on this line running first.
            freeKeMuBean.setQuestion_num(size);
            // A group with questions gets one pair of skin colours for its title and count; an
            // empty group gets the c5c5c5 pair.
            if (size > 0) {
                SkinManager.get().setTextViewColor(groupViewHolder.tv_title, R.color.color_333333);
                SkinManager.get().setTextViewColor(groupViewHolder.tv_num, R.color.color_666666);
            } else {
                SkinManager.get().setTextViewColor(groupViewHolder.tv_title, R.color.color_c5c5c5);
                SkinManager.get().setTextViewColor(groupViewHolder.tv_num, R.color.color_c5c5c5);
            }
            // Shown as answered/total, for example 7/20.
            groupViewHolder.tv_num.setText(answerNum+"/"+size);

            // The percentage uses long integer division before conversion, so it is truncated: 7
            // answered of 20 gives 700 / 20 = 35. When the stored count is 0, the guard returns 0
            // and the division is never reached.
            groupViewHolder.progress_bar_h.setProgress(freeKeMuBean.getQuestion_num() > 0 ? Double.valueOf(answerNum * 100 / size).intValue() : 0);
            // Correct answers fill the secondary layer in the same way: 3 right of 20 gives 300 /
            // 20 = 15.
            groupViewHolder.progress_bar_h.setSecondaryProgress(freeKeMuBean.getQuestion_num() > 0 ? Double.valueOf(rightNum * 100 / size).intValue() : 0);
            // The continue label appears only on a collapsed group whose id equals doingParent,
            // and only for a logged-in user. Expanding the group hides it.
            if (!StringUtils.isTrimEmpty(doingParent) && doingParent.equals(freeKeMuBean.getChapter_id()) && !isExpanded&&UserUtils.Companion.isOnlyLogin()) {
                groupViewHolder.img_continue.setVisibility(View.VISIBLE);
            } else {
                groupViewHolder.img_continue.setVisibility(View.GONE);
            }
            // && binds tighter than ||, so the lock shows when the group has questions and either
            // is_unlock is "0" or the user is not logged in. A group with 0 questions always shows
            // progress and count, and a null is_unlock with a logged-in user does not lock.
            if (size > 0 && (freeKeMuBean.getIs_unlock() != null && freeKeMuBean.getIs_unlock().equals("0")) || (size > 0 && !UserUtils.Companion.isOnlyLogin())) {
                groupViewHolder.progress_bar_h.setVisibility(View.GONE);
                groupViewHolder.tv_num.setVisibility(View.GONE);
                groupViewHolder.tv_lock.setVisibility(View.VISIBLE);
            } else {
                groupViewHolder.progress_bar_h.setVisibility(View.VISIBLE);
                groupViewHolder.tv_num.setVisibility(View.VISIBLE);
                groupViewHolder.tv_lock.setVisibility(View.GONE);
            }
            // The arrow drawable follows the expanded state and is reset on every bind, since
            // views are reused.
            if (isExpanded) {
                SkinManager.get().setViewBackground(groupViewHolder.iv_open_type,R.drawable.ico_ti_ku_top);
            } else {
                SkinManager.get().setViewBackground(groupViewHolder.iv_open_type,R.drawable.ico_ti_ku_down);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        // A recycled child view keeps its ChildViewHolder in its tag, as group rows do.
        ChildViewHolder childViewHolder = null;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_child_matter, parent, false);
            childViewHolder = new ChildViewHolder(convertView);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        // A null child bean skips all binding, so the reused view is returned with its previous
        // contents.
        ChapterBean itemBean = list.get(groupPosition).getChapterTwo().get(childPosition);
        if (itemBean != null) {
            childViewHolder.tv_title.setText(itemBean.getTitle());
            String type = TiKuHelper.INSTANCE.getTiKuType();

            List<String> yearsList = TiKuHelper.INSTANCE.getYearsList();
            int selectType = TiKuHelper.INSTANCE.getSelectType();
            long answerNum = 0;
            long rightNum = 0;
            // Counting for a child mirrors the group logic, including the login gate, the year
            // rule and the three selectType filters.
            if (UserUtils.Companion.isOnlyLogin() ) {
                if (TiKuHelper.INSTANCE.getRandomYearOrSubSelectOne() || TiKuHelper.INSTANCE.getLikeType() == -1) {
                    if (selectType == 0) {
                        if (userAnswerBeanList != null){
                            for (UserAnswerBean answerBean : userAnswerBeanList) {
                                if (answerBean.getQuestion_ti_type().equals(type) && !TextUtils.isEmpty(answerBean.getMedia_id()) && !answerBean.getMedia_id().equals("0")) {
                                    // Child rows match by the answer's own chapter id, not the
                                    // parent id used for groups.
                                    if (answerBean.getChapter_disorder_id().equals(itemBean.getChapter_id())) {
                                        answerNum++;
                                        // Writing "1".equals makes a null is_right count as not
                                        // right instead of throwing; this method has no try/catch
                                        // around it.
                                        if ("1".equals(answerBean.getIs_right())) {
                                            rightNum++;
                                        }
                                    }
                                }
                            }
                        }
                    } else if (selectType == 1) {
                        if (userAnswerBeanList != null){
                            for (UserAnswerBean answerBean : userAnswerBeanList) {
                                // is_case is compared the same null-tolerant way.
                                if (answerBean.getQuestion_ti_type().equals(type) && "1".equals(answerBean.getIs_case())) {
                                    if (answerBean.getChapter_disorder_id().equals(itemBean.getChapter_id())) {
                                        answerNum++;
                                        if ("1".equals(answerBean.getIs_right())) {
                                            rightNum++;
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        if (userAnswerBeanList != null){
                            for (UserAnswerBean answerBean : userAnswerBeanList) {
                                if (answerBean.getQuestion_ti_type().equals(type)) {
                                    if (answerBean.getChapter_disorder_id().equals(itemBean.getChapter_id())) {
                                        answerNum++;
                                        if ("1".equals(answerBean.getIs_right())) {
                                            rightNum++;
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // The year-filtered branch additionally needs the answer's year in yearsList.
                    if (selectType == 0) {
                        if (userAnswerBeanList != null){
                            for (UserAnswerBean answerBean : userAnswerBeanList) {
                                if (answerBean.getQuestion_ti_type().equals(type) && !TextUtils.isEmpty(answerBean.getMedia_id()) && !answerBean.getMedia_id().equals("0")) {
                                    if (answerBean.getChapter_disorder_id().equals(itemBean.getChapter_id())&&yearsList.contains(answerBean.getYear())) {
                                        answerNum++;
                                        if ("1".equals(answerBean.getIs_right())) {
                                            rightNum++;
                                        }
                                    }
                                }
                            }
                        }
                    } else if (selectType == 1) {
                        if (userAnswerBeanList != null){
                            for (UserAnswerBean answerBean : userAnswerBeanList) {
                                if (answerBean.getQuestion_ti_type().equals(type) && "1".equals(answerBean.getIs_case())) {
                                    if (answerBean.getChapter_disorder_id().equals(itemBean.getChapter_id())&&yearsList.contains(answerBean.getYear())) {
                                        answerNum++;
                                        if ("1".equals(answerBean.getIs_right())) {
                                            rightNum++;
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        if (userAnswerBeanList != null){
                            for (UserAnswerBean answerBean : userAnswerBeanList) {
                                if (answerBean.getQuestion_ti_type().equals(type)) {
                                    if (answerBean.getChapter_disorder_id().equals(itemBean.getChapter_id())&&yearsList.contains(answerBean.getYear())) {
                                        answerNum++;
                                        if ("1".equals(answerBean.getIs_right())) {
                                            rightNum++;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // This is the child's question total, with the same filters applied to
            // questionBeanList and no login gate.
            long lables = 0;
            if (TiKuHelper.INSTANCE.getRandomYearOrSubSelectOne() || TiKuHelper.INSTANCE.getLikeType() == -1) {
                if (selectType == 0) {
                    if (questionBeanList != null) {
                        for (QuestionBean questionBean : questionBeanList) {
                            if (questionBean.getQuestionTiType().equals(type) && !TextUtils.isEmpty(questionBean.getMedia_id()) && !questionBean.getMedia_id().equals("0")) {
                                if (questionBean.getChapter_disorder_id().equals(itemBean.getChapter_id())) {
                                    lables++;
                                }
                            }
                        }
                    }
                } else if (selectType == 1) {
                    if (questionBeanList != null) {
                        for (QuestionBean questionBean : questionBeanList) {
                            // A null is_case on a question is treated as not a case question.
                            if (questionBean.getQuestionTiType().equals(type) && "1".equals(questionBean.getIs_case())) {
                                if (questionBean.getChapter_disorder_id().equals(itemBean.getChapter_id())) {
                                    lables++;
                                }
                            }
                        }
                    }
                } else {
                    if (questionBeanList != null) {
                        for (QuestionBean questionBean : questionBeanList) {
                            if (questionBean.getQuestionTiType().equals(type)) {
                                if (questionBean.getChapter_disorder_id().equals(itemBean.getChapter_id())) {
                                    lables++;
                                }
                            }
                        }
                    }
                }
            } else {
                // The year-filtered totals keep only questions whose year is in yearsList.
                if (selectType == 0) {
                    if (questionBeanList != null) {
                        for (QuestionBean questionBean : questionBeanList) {
                            if (questionBean.getQuestionTiType().equals(type) && !TextUtils.isEmpty(questionBean.getMedia_id()) && !questionBean.getMedia_id().equals("0")) {
                                if (questionBean.getChapter_disorder_id().equals(itemBean.getChapter_id())&&yearsList.contains(questionBean.getYear())) {
                                    lables++;
                                }
                            }
                        }
                    }
                } else if (selectType == 1) {
                    if (questionBeanList != null) {
                        for (QuestionBean questionBean : questionBeanList) {
                            if (questionBean.getQuestionTiType().equals(type) && "1".equals(questionBean.getIs_case())) {
                                if (questionBean.getChapter_disorder_id().equals(itemBean.getChapter_id())&&yearsList.contains(questionBean.getYear())) {
                                    lables++;
                                }
                            }
                        }
                    }
                } else {
                    if (questionBeanList != null) {
                        for (QuestionBean questionBean : questionBeanList) {
                            if (questionBean.getQuestionTiType().equals(type)) {
                                if (questionBean.getChapter_disorder_id().equals(itemBean.getChapter_id())&&yearsList.contains(questionBean.getYear())) {
                                    lables++;
                                }
                            }
                        }
                    }
                }
            }
            // Stores the total in the child bean before the progress guards below read it back.
            itemBean.setQuestion_num(lables);
            // The colour pair depends on whether the child has any questions, as for groups.
            if (lables > 0) {
                SkinManager.get().setTextViewColor(childViewHolder.tv_title, R.color.color_333333);
                SkinManager.get().setTextViewColor(childViewHolder.tv_num, R.color.color_666666);
            } else {
                SkinManager.get().setTextViewColor(childViewHolder.tv_title, R.color.color_c5c5c5);
                SkinManager.get().setTextViewColor(childViewHolder.tv_num, R.color.color_c5c5c5);
            }
            // Rendered as answered/total for the child, for example 2/8.
            childViewHolder.tv_num.setText(answerNum+"/"+lables);

            // A truncated percentage, as for groups: 2 answered of 8 gives 200 / 8 = 25. A stored
            // count of 0 yields 0 and skips the division.
            childViewHolder.progress_bar_h.setProgress(itemBean.getQuestion_num() > 0 ? new Double(answerNum * 100 / lables).intValue() : 0);
            // Right answers drive the secondary layer: 1 right of 8 gives 100 / 8 = 12.
            childViewHolder.progress_bar_h.setSecondaryProgress(itemBean.getQuestion_num() > 0 ? new Double(rightNum * 100 / lables).intValue() : 0);
            // The child continue label depends only on a doingChapter match and login, not on the
            // expanded state.
            if (!StringUtils.isTrimEmpty(doingChapter) && doingChapter.equals(itemBean.getChapter_id())&&UserUtils.Companion.isOnlyLogin()) {
                childViewHolder.img_continue.setVisibility(View.VISIBLE);
            } else {
                childViewHolder.img_continue.setVisibility(View.GONE);
            }

            // Every bind subscribes to clicks on the row container. throttleFirst passes the first
            // click and drops any further clicks for two seconds. The positions sent are the ones
            // captured in this bind.
            RxView.clicks(childViewHolder.ll_tiku_matter_item).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    if (onChildItemClickListener != null) {
                        onChildItemClickListener.onClick(groupPosition, childPosition);
                    }
                }
            });
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public String getDoingChapter() {
        return doingChapter;
    }

    /**
     * Storing a new id does not redraw. The label changes only at the next getChildView call, for
     * example after setList or notifyDataSetChanged.
     */
    public void setDoingChapter(String doingChapter) {
        this.doingChapter = doingChapter;
    }

    public List<ChapterBean> getList() {
        return list;
    }

    /**
     * Replaces the chapters and reloads both data sources. Question totals are available right
     * away, while answer counts arrive with the asynchronous redraw.
     */
    @SuppressLint("CheckResult")
    public void setList(List<ChapterBean> list) {
        // A null argument becomes an empty list, so getGroupCount returns 0.
        if (list != null) {
            this.list = list;
        } else {
            this.list = new ArrayList<>();
        }
        // The question pool is read synchronously on the calling thread, so totals are ready
        // before the answers load.
        questionBeanList =  QuestionConstants.getNowQuestionList();
        // Answers for the current question type are queried on an IO thread and assigned to
        // userAnswerBeanList from that thread. The main-thread consumer then redraws.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                userAnswerBeanList = SqLiteHelper.getInstance().getUserDaoSession().getUserAnswerBeanDao().queryBuilder()
                        .where(UserAnswerBeanDao.Properties.Question_ti_type.eq(TiKuHelper.INSTANCE.getTiKuType())).list();
                e.onNext(true);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // Redraws so every row picks up the newly loaded answers.
                notifyDataSetChanged();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // On failure the rows are still redrawn, so the new chapters and totals appear.
                // userAnswerBeanList keeps whatever it held before.
                notifyDataSetChanged();
            }
        });
    }

    public String getDoingParent() {
        return doingParent;
    }

    /**
     * Changing this does not redraw. The group label updates only when getGroupView next runs.
     */
    public void setDoingParent(String doingParent) {
        this.doingParent = doingParent;
    }

    /**
     * Called with the group and child positions of the tapped child row, as captured when that row
     * was bound.
     */
    public interface OnChildItemClickListener {
        void onClick(int groupPosition, int childPosition);
    }

    /**
     * Caches the views of item_group_matter so a rebind can skip findViewById.
     */
    private class GroupViewHolder {
        private TextView tv_title, tv_num;
        ProgressBar progress_bar_h;
        ImageView iv_open_type;
        TextView tv_lock;
        TextView img_continue;


        public GroupViewHolder(View parentView) {
            tv_title = parentView.findViewById(R.id.tv_title);
            tv_num = parentView.findViewById(R.id.tv_num);
            img_continue = parentView.findViewById(R.id.img_continue);
            tv_lock = parentView.findViewById(R.id.tv_lock);
            iv_open_type = parentView.findViewById(R.id.iv_open_type);
            progress_bar_h = parentView.findViewById(R.id.progress_bar_h);
        }
    }

    /**
     * Caches the views of item_child_matter. ll_tiku_matter_item is the container that receives
     * the throttled clicks.
     */
    private class ChildViewHolder {
        TextView tv_title,tv_num;
        ProgressBar progress_bar_h;
        TextView img_continue;
        LinearLayout ll_tiku_matter_item;

        public ChildViewHolder(View parentView) {
            tv_title = parentView.findViewById(R.id.tv_title);
            tv_num = parentView.findViewById(R.id.tv_num);
            img_continue = parentView.findViewById(R.id.img_continue);
            progress_bar_h = parentView.findViewById(R.id.progress_bar_h);
            ll_tiku_matter_item = parentView.findViewById(R.id.ll_tiku_matter_item);
        }
    }

}
