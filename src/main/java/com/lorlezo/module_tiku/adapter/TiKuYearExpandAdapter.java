/*
 * Shows question-bank progress as an expandable list, with years as groups and each year's units
 * as children. setList swaps in the year list and takes the current question list from
 * QuestionConstants. It then loads the user's saved answers for the current bank type on an IO
 * thread and refreshes the list on the main thread. Each row bind counts matching questions and
 * answers under the filter from TiKuHelper.getSelectType(). Rows show an answered/total label, a
 * two-layer progress bar, a lock or "continue" marker, and write the total back into the bean.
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
import com.lorlezo.lib_model.bean.tiku.QuestionBean;
import com.lorlezo.lib_model.bean.tiku.UserAnswerBean;
import com.lorlezo.lib_model.bean.tiku.YearBean;
import com.lorlezo.lib_model.bean.tiku.YearUnitBean;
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

public class TiKuYearExpandAdapter extends BaseExpandableListAdapter {
    private List<YearBean> list;
    /**
     * Question list taken from QuestionConstants in setList; stays null until setList is first
     * called, so every total is 0 before then.
     */
    private List<QuestionBean> questionBeanList;
    /**
     * Saved answers for the current bank type, set from an IO thread in setList and read on the
     * main thread during binding; stays null until the first query finishes, so answered counts
     * are 0 until then.
     */
    private List<UserAnswerBean> userAnswerBeanList;
    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * Compared against YearBean.getYear() and YearUnitBean.getYear() to pick the row that gets the
     * "continue" marker.
     */
    private String doingChapter;
    /**
     * Unit value that, together with doingChapter, picks the single child row that gets the
     * "continue" marker.
     */
    private String unit;
    private OnChildItemClickListener onChildItemClickListener;


    public String getDoingChapter() {
        return doingChapter;
    }

    /**
     * Only stores the values and does not refresh, so the caller must notify the adapter (or call
     * setList) before the markers move.
     */
    public void setDoingChapter(String doingChapter, String unit) {
        this.doingChapter = doingChapter;
        this.unit = unit;
    }

    public List<YearBean> getList() {
        return list;
    }

    @SuppressLint("CheckResult")
    public void setList(List<YearBean> list) {
        if (list != null) {
            this.list = list;
        } else {
            this.list = new ArrayList<>();
        }
        // Read on the caller's thread before the async query starts, so totals already use the new
        // question list once the refresh comes.
        questionBeanList = QuestionConstants.getNowQuestionList();
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                // Loads every saved answer whose question type matches the bank type current at
                // subscription time; the binding loops filter again by the type current at bind
                // time.
                userAnswerBeanList = SqLiteHelper.getInstance()
                        .getUserDaoSession()
                        .getUserAnswerBeanDao()
                        .queryBuilder()
                        .where(UserAnswerBeanDao.Properties.Question_ti_type.eq(TiKuHelper.INSTANCE.getTiKuType()))
                        .list();
                // Only one item is ever emitted, so the main-thread consumer refreshes exactly
                // once per setList call.
                e.onNext(true);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        notifyDataSetChanged();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Refreshing on failure still shows the new year list, using whatever
                        // answer list was held before, or none.
                        notifyDataSetChanged();
                    }
                });
    }

    public void setOnChildItemClickListener(OnChildItemClickListener onChildItemClickListener) {
        this.onChildItemClickListener = onChildItemClickListener;
    }

    /**
     * Stores the list as given, which may be null (getGroupCount returns 0 then). Neither
     * questions nor answers are loaded here, so setList must be called before counts show.
     */
    public TiKuYearExpandAdapter(Context context, List<YearBean> list) {
        this.list = list;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Gets the group and child positions captured when the child row was bound.
     */
    public interface OnChildItemClickListener {
        void onClick(int groupPosition, int childPosition);
    }

    @Override
    public int getGroupCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Unlike getGroupCount, this reads list and chapter_list with no null checks.
        return list.get(groupPosition).getChapter_list().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).getChapter_list().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are the positions themselves.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are the child positions only, so children in different groups share ids.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Reports stable ids even though ids are plain positions.
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view;
        GroupViewHolder groupViewHolder = null;
        // Reuses the holder stored in the tag of a recycled view, so an old year's values stay
        // visible unless a branch below overwrites them.
        if (convertView == null) {
            view = layoutInflater.inflate(R.layout.item_group_matter, parent, false);
            groupViewHolder = new GroupViewHolder(view);
            view.setTag(groupViewHolder);
        } else {
            view = convertView;
            groupViewHolder = (GroupViewHolder) view.getTag();
        }
        // Any exception during binding is only printed, and the view is returned with whatever
        // fields were set before it.
        try {
            YearBean yearBean = list.get(groupPosition);
            if (yearBean != null && !TextUtils.isEmpty(yearBean.getYear())) {
                groupViewHolder.tv_title.setText(yearBean.getYear());
                long answeredQuestions = 0;
                long answeredQuestionsRight = 0;
                long questiontotal = 0;
                String current_tiku_type = TiKuHelper.INSTANCE.getTiKuType();
                int select_type = TiKuHelper.INSTANCE.getSelectType();
                // Answered counts are computed only for a logged-in user; otherwise they stay 0
                // while the total is still counted below.
                if(UserUtils.isOnlyLogin()) {
                    // Select type 0 counts only answers with a media id that is neither empty nor
                    // "0"; type 1 counts only case answers; any other value counts all answers of
                    // the bank type.
                    if (select_type == 0) {
                        if (userAnswerBeanList == null) {
                            answeredQuestions = 0;
                            answeredQuestionsRight = 0;
                        } else {
                            for (UserAnswerBean userAnswerBean : userAnswerBeanList) {
                                if (userAnswerBean.getQuestion_ti_type().equals(current_tiku_type) && !TextUtils.isEmpty(userAnswerBean.getMedia_id()) && !userAnswerBean.getMedia_id().equals("0")) {
                                    if (userAnswerBean.getYear().equals(yearBean.getYear())) {
                                        answeredQuestions++;
                                        // Here getIs_right is called on the value itself, unlike
                                        // the null-safe "1".equals form used in getChildView.
                                        if (userAnswerBean.getIs_right().equals("1")) {
                                            answeredQuestionsRight++;
                                        }
                                    }
                                }

                            }
                        }
                    } else if (select_type == 1){
                        if (userAnswerBeanList == null) {
                            answeredQuestions = 0;
                            answeredQuestionsRight = 0;
                        } else {
                            for (UserAnswerBean userAnswerBean : userAnswerBeanList) {
                                // "1".equals keeps the filter null-safe when is_case is missing.
                                if (userAnswerBean.getQuestion_ti_type().equals(current_tiku_type) && "1".equals(userAnswerBean.getIs_case())) {
                                    if(userAnswerBean.getYear().equals(yearBean.getYear())){
                                        answeredQuestions++;
                                        if (userAnswerBean.getIs_right().equals("1")) {
                                            answeredQuestionsRight++;
                                        }
                                    }
                                }

                            }
                        }
                    }else {
                        if (userAnswerBeanList != null) {
                            for (UserAnswerBean userAnswerBean : userAnswerBeanList) {
                                if (userAnswerBean.getQuestion_ti_type().equals(current_tiku_type)) {
                                    if(userAnswerBean.getYear().equals(yearBean.getYear())) {
                                        answeredQuestions++;
                                        if (userAnswerBean.getIs_right().equals("1")) {
                                            answeredQuestionsRight++;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Totals use the same three filters as the answered counts, applied to the
                // question list, so an answer and its question match under the same rule.
                if (select_type == 0) {
                    //有效题目
                    if (questionBeanList != null) {
                        for (QuestionBean questionBean : questionBeanList) {
                            if (questionBean.getQuestionTiType().equals(current_tiku_type) && !TextUtils.isEmpty(questionBean.getMedia_id()) && !questionBean.getMedia_id().equals("0")) {
                                if (questionBean.getYear().equals(yearBean.getYear())) {
                                    questiontotal++;
                                }
                            }
                        }
                    }
                }else if (select_type == 1){
                    if (questionBeanList != null) {
                        for (QuestionBean questionBean : questionBeanList) {
                            if (questionBean.getQuestionTiType().equals(current_tiku_type) && "1".equals(questionBean.getIs_case())) {
                                if (questionBean.getYear().equals(yearBean.getYear())) {
                                    questiontotal++;
                                }
                            }
                        }
                    }
                }else {
                    //全部
                    if (questionBeanList != null) {
                        for (QuestionBean questionBean : questionBeanList) {
                            if (questionBean.getQuestionTiType().equals(current_tiku_type)) {
                                if (questionBean.getYear().equals(yearBean.getYear())) {
                                    questiontotal++;
                                }
                            }
                        }
                    }
                }

                // Writes the total back into the bean, so any code that later reads question_num
                // sees the count for the filter used at the last bind.
                yearBean.setQuestion_num(questiontotal);

                // The lock shows only when the year has questions and either is_unlock is "0" or
                // nobody is logged in. For example, 5 questions with is_unlock "1" and a logged-in
                // user show progress, while 0 questions never show a lock.
                if ((questiontotal > 0 && yearBean.getIs_unlock().equals("0")) || (questiontotal > 0 && !UserUtils.isOnlyLogin())) {
                    groupViewHolder.tv_lock.setVisibility(View.VISIBLE);
                    groupViewHolder.progress_bar_h.setVisibility(View.GONE);
                    groupViewHolder.tv_num.setVisibility(View.GONE);
                } else {
                    groupViewHolder.progress_bar_h.setVisibility(View.VISIBLE);
                    groupViewHolder.tv_num.setVisibility(View.VISIBLE);
                    groupViewHolder.tv_lock.setVisibility(View.GONE);
                }
                // Years with no matching questions get the grey title and count colors through the
                // skin manager, so they follow the active skin.
                if (questiontotal > 0) {
                    SkinManager.get().setTextViewColor(groupViewHolder.tv_title, R.color.color_333333);
                    SkinManager.get().setTextViewColor(groupViewHolder.tv_num, R.color.color_666666);
                } else {
                    SkinManager.get().setTextViewColor(groupViewHolder.tv_title, R.color.color_c5c5c5);
                    SkinManager.get().setTextViewColor(groupViewHolder.tv_num, R.color.color_c5c5c5);
                }
                groupViewHolder.tv_num.setText(answeredQuestions + "/" + questiontotal);
                // This is long integer division, so the percentage is cut down before
                // Double.valueOf. For example, 7 answered out of 9 gives 700 / 9 = 77. A total of
                // 0 short-circuits to 0 with no division.
                groupViewHolder.progress_bar_h.setProgress(questiontotal > 0 ? Double.valueOf(answeredQuestions * 100 / questiontotal).intValue() : 0);

                // The secondary layer shows the correct answers in the same way: 4 right out of 9
                // gives 400 / 9 = 44.
                groupViewHolder.progress_bar_h.setSecondaryProgress(questiontotal > 0 ? Double.valueOf(answeredQuestionsRight * 100 / questiontotal).intValue() : 0);
                // The year marker appears only while the group is collapsed, so once expanded the
                // matching child row carries the marker instead.
                if (!isExpanded && !StringUtils.isTrimEmpty(doingChapter) && doingChapter.equals(yearBean.getYear()) && !isExpanded && UserUtils.isOnlyLogin()) {
                    groupViewHolder.img_continue.setVisibility(View.VISIBLE);
                } else {
                    groupViewHolder.img_continue.setVisibility(View.GONE);
                }
            }
            // The expand arrow shows only when the year has units, and its icon follows
            // isExpanded.
            if (yearBean.getChapter_list() != null && yearBean.getChapter_list().size() > 0) {
                groupViewHolder.iv_open_type.setVisibility(View.VISIBLE);
                if (isExpanded) {
                    SkinManager.get().setViewBackground(groupViewHolder.iv_open_type, R.drawable.ico_ti_ku_top);
                } else {
                    SkinManager.get().setViewBackground(groupViewHolder.iv_open_type, R.drawable.ico_ti_ku_down);
                }
            } else {
                groupViewHolder.iv_open_type.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        return view;
    }

    /**
     * Caches the views of a group row so recycled rows skip findViewById.
     */
    private class GroupViewHolder {
        private TextView tv_title, tv_num;
        TextView img_continue, tv_lock;
        ImageView iv_open_type;
        ProgressBar progress_bar_h;

        public GroupViewHolder(View view) {
            tv_title = view.findViewById(R.id.tv_title);
            tv_num = view.findViewById(R.id.tv_num);
            img_continue = view.findViewById(R.id.img_continue);
            tv_lock = view.findViewById(R.id.tv_lock);
            iv_open_type = view.findViewById(R.id.iv_open_type);
            progress_bar_h = view.findViewById(R.id.progress_bar_h);
        }
    }


    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view;
        ChildViewHolder childViewHolder = null;
        if (convertView == null) {
            view = layoutInflater.inflate(R.layout.item_child_matter, parent, false);
            childViewHolder = new ChildViewHolder(view);
            view.setTag(childViewHolder);
        } else {
            view = convertView;
            childViewHolder = (ChildViewHolder) view.getTag();
        }
        // The assignment requires chapter_list entries to be YearUnitBean instances.
        YearUnitBean kuTypesBean = list.get(groupPosition).getChapter_list().get(childPosition);
        // When the chapter entry is null, the recycled view is returned with its previous content
        // and no click handler is set.
        if (kuTypesBean != null) {
            if (!TextUtils.isEmpty(kuTypesBean.getUnit_title())) {
                childViewHolder.tv_title.setText(kuTypesBean.getUnit_title());
            } else {
                childViewHolder.tv_title.setText("");
            }
            long answeredQuestions = 0;
            long answeredQuestionsRight = 0;
            long questiontotal = 0;
            String current_tiku_type = TiKuHelper.INSTANCE.getTiKuType();
            int select_type = TiKuHelper.INSTANCE.getSelectType();
            if(UserUtils.isOnlyLogin()){
                if (select_type == 0){
                    if (userAnswerBeanList != null) {
                        for (UserAnswerBean userAnswerBean : userAnswerBeanList) {
                            if (userAnswerBean.getQuestion_ti_type().equals(current_tiku_type) && !TextUtils.isEmpty(userAnswerBean.getMedia_id()) && !userAnswerBean.getMedia_id().equals("0")) {
                                // An answer counts for a unit only if both year and unit equal the
                                // row's, so units with the same name in different years stay
                                // apart.
                                if (userAnswerBean.getYear().equals(kuTypesBean.getYear())&&userAnswerBean.getUnit().equals(kuTypesBean.getUnit())) {
                                    answeredQuestions++;
                                    // Here the null-safe form is used, so an answer with no
                                    // is_right value counts as answered but not correct.
                                    if ("1".equals(userAnswerBean.getIs_right())) {
                                        answeredQuestionsRight++;
                                    }
                                }

                            }
                        }
                    }
                }else if (select_type == 1){
                    if (userAnswerBeanList != null) {
                        for (UserAnswerBean userAnswerBean : userAnswerBeanList) {
                            if (userAnswerBean.getQuestion_ti_type().equals(current_tiku_type) && "1".equals(userAnswerBean.getIs_case())) {
                                if (userAnswerBean.getYear().equals(kuTypesBean.getYear()) && userAnswerBean.getUnit().equals(kuTypesBean.getUnit())) {
                                    answeredQuestions++;
                                    if ("1".equals(userAnswerBean.getIs_right())) {
                                        answeredQuestionsRight++;
                                    }
                                }
                            }
                        }
                    }
                }else {
                    if (userAnswerBeanList != null) {
                        for (UserAnswerBean userAnswerBean : userAnswerBeanList) {
                            if (userAnswerBean.getQuestion_ti_type().equals(current_tiku_type)) {
                                if (userAnswerBean.getYear().equals(kuTypesBean.getYear())&&userAnswerBean.getUnit().equals(kuTypesBean.getUnit())) {
                                    answeredQuestions++;
                                    if ("1".equals(userAnswerBean.getIs_right())) {
                                        answeredQuestionsRight++;
                                    }
                                }

                            }
                        }
                    }
                }
            }

            if (select_type == 0){
                if (questionBeanList != null) {
                    for (QuestionBean questionBean : questionBeanList) {
                        if (questionBean.getQuestionTiType().equals(current_tiku_type) && !TextUtils.isEmpty(questionBean.getMedia_id()) && !questionBean.getMedia_id().equals("0")) {
                            // Totals match on the same year and unit pair as the answered counts,
                            // keeping the label's numerator and denominator aligned.
                            if (questionBean.getYear().equals(kuTypesBean.getYear()) && questionBean.getUnit().equals(kuTypesBean.getUnit())) {
                                questiontotal++;
                            }
                        }
                    }
                }
            }else if (select_type == 1){
                if (questionBeanList != null) {
                    for (QuestionBean questionBean : questionBeanList) {
                        if (questionBean.getQuestionTiType().equals(current_tiku_type) && "1".equals(questionBean.getIs_case())) {
                            if (questionBean.getYear().equals(kuTypesBean.getYear()) && questionBean.getUnit().equals(kuTypesBean.getUnit())) {
                                questiontotal++;
                            }
                        }
                    }
                }
            }else {
                //全部
                if (questionBeanList != null) {
                    for (QuestionBean questionBean : questionBeanList) {
                        if (questionBean.getQuestionTiType().equals(current_tiku_type)) {
                            if (questionBean.getYear().equals(kuTypesBean.getYear())
                                    && questionBean.getUnit().equals(kuTypesBean.getUnit())) {
                                questiontotal++;
                            }
                        }
                    }
                }
            }

            // The total is cast to int before being stored on the unit bean.
            kuTypesBean.setQuestion_num((int) questiontotal);

            if (questiontotal > 0) {
                SkinManager.get().setTextViewColor(childViewHolder.tv_title, R.color.color_333333);
                SkinManager.get().setTextViewColor(childViewHolder.tv_num, R.color.color_666666);
            } else {
                SkinManager.get().setTextViewColor(childViewHolder.tv_title, R.color.color_c5c5c5);
                SkinManager.get().setTextViewColor(childViewHolder.tv_num, R.color.color_c5c5c5);
            }
            childViewHolder.tv_num.setText(answeredQuestions + "/" + questiontotal);
            // The guard reads the int just stored rather than questiontotal. For example, 3
            // answered out of 8 gives 300 / 8 = 37.
            childViewHolder.progress_bar_h.setProgress(kuTypesBean.getQuestion_num() > 0 ? Double.valueOf(answeredQuestions * 100 / questiontotal).intValue() : 0);
            childViewHolder.progress_bar_h.setSecondaryProgress(kuTypesBean.getQuestion_num() > 0 ? Double.valueOf(answeredQuestionsRight * 100 / questiontotal).intValue() : 0);
            // The unit marker needs a match on both year and unit and a logged-in user; unlike the
            // group marker, it does not depend on expansion state.
            if (!StringUtils.isTrimEmpty(doingChapter) && doingChapter.equals(kuTypesBean.getYear()) && !StringUtils.isTrimEmpty(unit) && unit.equals(kuTypesBean.getUnit()) && UserUtils.isOnlyLogin()) {
                childViewHolder.img_continue.setVisibility(View.VISIBLE);
            } else {
                childViewHolder.img_continue.setVisibility(View.GONE);
            }

            // Clicks are throttled to the first one in any 2-second window. The positions are
            // captured when the row is bound, and the listener is read at click time, so a
            // listener set later still gets the event.
            RxView.clicks(childViewHolder.ll_tiku_matter_item)
                    .throttleFirst(2, TimeUnit.SECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            if (onChildItemClickListener != null) {
                                onChildItemClickListener.onClick(groupPosition, childPosition);
                            }
                        }
                    });
        }

        return view;
    }

    /**
     * Caches the views of a unit row, including the clickable container used for the throttled
     * click.
     */
    private class ChildViewHolder {
        TextView tv_title, tv_num, img_continue;
        ProgressBar progress_bar_h;
        LinearLayout ll_tiku_matter_item;

        public ChildViewHolder(View view) {
            tv_title = view.findViewById(R.id.tv_title);
            tv_num = view.findViewById(R.id.tv_num);
            img_continue = view.findViewById(R.id.img_continue);
            progress_bar_h = view.findViewById(R.id.progress_bar_h);
            ll_tiku_matter_item = view.findViewById(R.id.ll_tiku_matter_item);
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
