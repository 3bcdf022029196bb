/*
 * Drives a two-level expandable list of chapters and sub-chapters, where each row shows a
 * done/total count, a two-layer progress bar, a lock marker and a resume marker. setList installs
 * the chapter tree, reads the saved unlock list from preferences and takes the current question
 * list. It then queries stored user answers on an I/O thread and calls notifyDataSetChanged on the
 * main thread. getGroupView and getChildView recount on every bind, filtering questions and
 * answers by the question type, the select type and, in some modes, the selected years, all read
 * from TiKuHelper. Groups match records by parent chapter id, children by their own chapter id,
 * and child clicks go to an OnChildItemClickListener.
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
import com.lorlezo.lib_model.bean.tiku.LockChapterBean;
import com.lorlezo.lib_model.bean.tiku.LockChapterChildBean;
import com.lorlezo.lib_model.bean.tiku.QuestionBean;
import com.lorlezo.lib_model.bean.tiku.UserAnswerBean;
import com.lorlezo.lib_model.greendao.gen.UserAnswerBeanDao;
import com.lorlezo.lib_model.help.SqLiteHelper;
import com.lorlezo.lib_model.help.TiKuHelper;
import com.lorlezo.lib_model.util.SharePreferencesUserUtil;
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
 * Counts are never cached. Every group or child bind walks the whole question list and the whole
 * answer list again. Until setList runs, both lists are the empty ones made in the constructor, so
 * every row shows 0/0 in the grey colour.
 */
public class TiKuSubjectMatterExpandAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * Chapter tree: each group is a ChapterBean whose getChapterTwo() list holds its child rows.
     * setList turns a null argument into an empty list, so a null list can only come from the
     * constructor.
     */
    private List<ChapterBean> list;

    /**
     * Unlock records loaded from preferences by setList or updateUnlockList; isUnlock searches
     * them to decide child lock markers. It starts empty, so before either call no child counts as
     * unlocked.
     */
    private List<LockChapterBean> unLockList = new ArrayList<>();

    /**
     * 布局加载器
     */
    private LayoutInflater layoutInflater;

    /**
     * Stored answers for the current question type, replaced from a background thread inside
     * setList. It starts empty, so done counts stay zero until that query finishes.
     */
    private List<UserAnswerBean> userAnswerBeanList;
    /**
     * Questions whose matches give each row's total; set from
     * QuestionConstants.getNowQuestionList() in setList.
     */
    private List<QuestionBean> questionBeanList;

    /**
     * Leaves both data lists empty and reads neither preferences nor the database; setList must be
     * called before rows show real counts.
     */
    public TiKuSubjectMatterExpandAdapter(Context context, List<ChapterBean> list) {
        this.list = list;
        this.context = context;
        questionBeanList = new ArrayList<>();
        userAnswerBeanList = new ArrayList<>();
        layoutInflater = LayoutInflater.from(context);
    }


    /**
     * Returns 0 for a null list, which only the constructor can store.
     */
    @Override
    public int getGroupCount() {
        if (list != null) {
            return list.size();
        } else {
            return 0;
        }
    }

    @Override
    public int getChildrenCount(int groupPosition) {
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

    /**
     * Ids are the positions themselves.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * The child id is only the index inside its group, so children of different groups can share
     * an id.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Binds a top-level chapter. It reuses the holder kept in the view tag, counts done answers
     * and total questions whose chapter_parent_id equals this chapter's id, then sets the lock
     * marker, colours, progress and resume marker. The whole binding sits in a try block, so an
     * exception is printed and the partly bound view is still returned.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view;
        GroupViewHolder holder;
        if (convertView == null) {
            view = layoutInflater.inflate(R.layout.item_group_matter, parent, false);
            holder = new GroupViewHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (GroupViewHolder) view.getTag();
        }
        try {
            ChapterBean chapterBean = list.get(groupPosition);
            if (chapterBean != null) {
                holder.tv_title.setText(chapterBean.getTitle());
                // Question type, year list and select type are read from TiKuHelper on every bind,
                // so rows reflect whatever TiKuHelper holds when they are drawn.
                String tiCaiType = TiKuHelper.INSTANCE.getTiKuType();
                List<String> yearsList = TiKuHelper.INSTANCE.getYearsList();
                long sumCount = 0;
                long doCount = 0;
                long doErrorCount = 0;
                int selectType = TiKuHelper.INSTANCE.getSelectType();
                // When isOnlyLogin is false, done counts stay at zero, but the total below is
                // still counted, and that total alone then decides the lock marker.
                if (!UserUtils.Companion.isOnlyLogin()) {
                    doCount = 0;
                    doErrorCount = 0;
                } else {
                    // Year filtering applies only when the random flag is off and likeType is not
                    // -1; in that case an answer must have its year in yearsList to count. The
                    // else branch ignores years.
                    if (!TiKuHelper.INSTANCE.getRandomYearOrSubSelectOne() && TiKuHelper.INSTANCE.getLikeType() != -1) {
                        // selectType 0 keeps only records whose media_id is non-empty and not "0",
                        // selectType 1 keeps only records with is_case "1", and any other value
                        // keeps every record of the current type.
                        if (selectType == 0) {
                            if (userAnswerBeanList != null) {
                                for (UserAnswerBean entity : userAnswerBeanList) {
                                    if (entity.getQuestion_ti_type().equals(tiCaiType)) {
                                        if (!TextUtils.isEmpty(entity.getMedia_id()) && !"0".equals(entity.getMedia_id())) {
                                            if (entity.getChapter_parent_id().equals(chapterBean.getChapter_id())) {
                                                if (TiKuHelper.INSTANCE.getLikeType() != -1) {
                                                    // An answer whose year is not in yearsList is
                                                    // skipped entirely and adds to neither count.
                                                    if (yearsList.contains(entity.getYear())) {
                                                        doCount++;
                                                        // doErrorCount counts answers whose is_right is "1";
                                                        // it later drives the secondary layer of the
                                                        // progress bar.
                                                        if ("1".equals(entity.getIs_right())) {
                                                            doErrorCount++;
                                                        }
                                                    }
                                                } else {
                                                    doCount++;
                                                    if ("1".equals(entity.getIs_right())) {
                                                        doErrorCount++;
                                                    }
                                                }
                                            }

                                        }
                                    }
                                }
                            }
                        } else if (selectType == 1) {
                            // Same matching as the selectType 0 loop, with the is_case "1" test in
                            // place of the media_id test.
                            for (UserAnswerBean entity : userAnswerBeanList) {
                                if (entity.getQuestion_ti_type().equals(tiCaiType)) {
                                    if ("1".equals(entity.getIs_case())) {
                                        if (entity.getChapter_parent_id().equals(chapterBean.getChapter_id())) {
                                            if (TiKuHelper.INSTANCE.getLikeType() != -1) {
                                                if (yearsList.contains(entity.getYear())) {
                                                    doCount++;
                                                    if ("1".equals(entity.getIs_right())) {
                                                        doErrorCount++;
                                                    }
                                                }
                                            } else {
                                                doCount++;
                                                if ("1".equals(entity.getIs_right())) {
                                                    doErrorCount++;
                                                }
                                            }
                                        }

                                    }
                                }

                            }
                        } else {
                            // With any other selectType, only the question type, parent chapter id
                            // and year rule decide.
                            for (UserAnswerBean entity : userAnswerBeanList) {
                                if (entity.getQuestion_ti_type().equals(tiCaiType)) {
                                    if (entity.getChapter_parent_id().equals(chapterBean.getChapter_id())) {
                                        if (TiKuHelper.INSTANCE.getLikeType() != -1) {
                                            if (yearsList.contains(entity.getYear())) {
                                                doCount++;
                                                if ("1".equals(entity.getIs_right())) {
                                                    doErrorCount++;
                                                }
                                            }
                                        } else {
                                            doCount++;
                                            if ("1".equals(entity.getIs_right())) {
                                                doErrorCount++;
                                            }
                                        }
                                    }

                                }
                            }
                        }

                    } else {
                        // Here the random flag is on or likeType is -1, so no year check is made;
                        // type, the selectType filter and the parent chapter id decide alone.
                        if (selectType == 0) {
                            if (this.userAnswerBeanList != null) {
                                for (UserAnswerBean entity : this.userAnswerBeanList) {
                                    if (entity.getQuestion_ti_type().equals(tiCaiType)) {
                                        if (!TextUtils.isEmpty(entity.getMedia_id()) && !"0".equals(entity.getMedia_id())) {
                                            if (entity.getChapter_parent_id().equals(chapterBean.getChapter_id())) {
                                                doCount++;
                                                if ("1".equals(entity.getIs_right())) {
                                                    doErrorCount++;
                                                }
                                            }

                                        }
                                    }
                                }
                            }
                        } else if (selectType == 1) {
                            if (this.userAnswerBeanList != null) {
                                for (UserAnswerBean entity : this.userAnswerBeanList) {
                                    if (entity.getQuestion_ti_type().equals(tiCaiType)) {
                                        if ("1".equals(entity.getIs_case())) {
                                            if (entity.getChapter_parent_id().equals(chapterBean.getChapter_id())) {
                                                doCount++;
                                                if ("1".equals(entity.getIs_right())) {
                                                    doErrorCount++;
                                                }
                                            }

                                        }
                                    }
                                }
                            }
                        } else {
                            if (this.userAnswerBeanList != null) {
                                for (UserAnswerBean entity : this.userAnswerBeanList) {
                                    if (entity.getQuestion_ti_type().equals(tiCaiType)) {
                                        if (entity.getChapter_parent_id().equals(chapterBean.getChapter_id())) {
                                            doCount++;
                                            if ("1".equals(entity.getIs_right())) {
                                                doErrorCount++;
                                            }
                                        }

                                    }
                                }
                            }
                        }

                    }
                }
                // The total uses the same year rule and selectType filters as the done count, but
                // over questionBeanList. It runs whether or not the user is logged in.
                if (!TiKuHelper.INSTANCE.getRandomYearOrSubSelectOne() && TiKuHelper.INSTANCE.getLikeType() != -1) {
                    if (selectType == 0) {
                        if (this.questionBeanList != null) {
                            for (QuestionBean entity : this.questionBeanList) {
                                if (entity.getQuestionTiType().equals(tiCaiType)) {
                                    if (!TextUtils.isEmpty(entity.getMedia_id()) && !"0".equals(entity.getMedia_id())) {
                                        if (entity.getChapter_parent_id().equals(chapterBean.getChapter_id())) {
                                            if (TiKuHelper.INSTANCE.getLikeType() != -1) {
                                                if (yearsList.contains(entity.getYear())) {
                                                    sumCount++;
                                                }
                                            } else {
                                                sumCount++;
                                            }

                                        }
                                    }
                                }

                            }
                        }
                    } else if (selectType == 1) {
                        if (this.questionBeanList != null) {
                            for (QuestionBean entity : this.questionBeanList) {
                                if (entity.getQuestionTiType().equals(tiCaiType)) {
                                    if ("1".equals(entity.getIs_case())) {
                                        if (entity.getChapter_parent_id().equals(chapterBean.getChapter_id())) {
                                            if (TiKuHelper.INSTANCE.getLikeType() != -1) {
                                                if (yearsList.contains(entity.getYear())) {
                                                    sumCount++;
                                                }
                                            } else {
                                                sumCount++;
                                            }

                                        }
                                    }
                                }

                            }
                        }
                    } else {
                        if (this.questionBeanList != null) {
                            for (QuestionBean entity : this.questionBeanList) {
                                if (entity.getQuestionTiType().equals(tiCaiType)) {
                                    if (entity.getChapter_parent_id().equals(chapterBean.getChapter_id())) {
                                        if (TiKuHelper.INSTANCE.getLikeType() != -1) {
                                            if (yearsList.contains(entity.getYear())) {
                                                sumCount++;
                                            }
                                        } else {
                                            sumCount++;
                                        }

                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Without the year rule, every question of the type that passes the selectType
                    // filter and shares the parent chapter id adds one to the total.
                    if (selectType == 0) {
                        if (this.questionBeanList != null) {
                            for (QuestionBean entity : this.questionBeanList) {
                                if (entity.getQuestionTiType().equals(tiCaiType)) {
                                    if (!TextUtils.isEmpty(entity.getMedia_id()) && !"0".equals(entity.getMedia_id())) {
                                        if (entity.getChapter_parent_id().equals(chapterBean.getChapter_id())) {
                                            sumCount++;
                                        }
                                    }
                                }

                            }
                        }
                    } else if (selectType == 1) {
                        if (this.questionBeanList != null) {
                            for (QuestionBean entity : this.questionBeanList) {
                                if (entity.getQuestionTiType().equals(tiCaiType)) {
                                    if ("1".equals(entity.getIs_case())) {
                                        if (entity.getChapter_parent_id().equals(chapterBean.getChapter_id())) {
                                            sumCount++;
                                        }
                                    }
                                }

                            }
                        }
                    } else {
                        if (this.questionBeanList != null) {
                            for (QuestionBean entity : this.questionBeanList) {
                                if (entity.getQuestionTiType().equals(tiCaiType)) {
                                    if (entity.getChapter_parent_id().equals(chapterBean.getChapter_id())) {
                                        sumCount++;
                                    }
                                }
                            }
                        }
                    }
                }

                // Stores the computed total on the shared ChapterBean, so anything reading
                // getQuestion_num sees the count from this row's latest bind.
                chapterBean.setQuestion_num(sumCount);
                // The lock text replaces count and progress only when the chapter has questions
                // and is either marked is_unlock "0" or the user is not logged in. A chapter with
                // zero questions never shows the lock.
                if ((sumCount > 0 && chapterBean.getIs_unlock() != null && chapterBean.getIs_unlock().equals("0")) || (sumCount > 0 && !UserUtils.Companion.isOnlyLogin())) {
                    holder.progress_bar_h.setVisibility(View.GONE);
                    holder.tv_num.setVisibility(View.GONE);
                    holder.tv_lock.setVisibility(View.VISIBLE);
                } else {
                    holder.progress_bar_h.setVisibility(View.VISIBLE);
                    holder.tv_num.setVisibility(View.VISIBLE);
                    holder.tv_lock.setVisibility(View.GONE);
                }
                // Chapters with matching questions use color_333333 and color_666666; chapters
                // with none draw both title and count in color_c5c5c5.
                if (sumCount > 0) {
                    SkinManager.get().setTextViewColor(holder.tv_title, R.color.color_333333);
                    SkinManager.get().setTextViewColor(holder.tv_num, R.color.color_666666);
                } else {
                    SkinManager.get().setTextViewColor(holder.tv_title, R.color.color_c5c5c5);
                    SkinManager.get().setTextViewColor(holder.tv_num, R.color.color_c5c5c5);
                }

                // Example: doCount 3, doErrorCount 1 and sumCount 8 give the text "3/8", a
                // progress of 300/8 = 37 and a secondary progress of 100/8 = 12. The division is
                // done on longs before the Double wrap, so the fraction is already dropped. The
                // sumCount > 0 guard keeps a zero total from dividing by zero.
                holder.tv_num.setText(doCount + "/" + sumCount);
                holder.progress_bar_h.setProgress(sumCount > 0 ? new Double(doCount * 100 / sumCount).intValue() : 0);
                holder.progress_bar_h.setSecondaryProgress(sumCount > 0 ? new Double(doErrorCount * 100 / sumCount).intValue() : 0);
                // The resume marker shows on the group whose id equals doingParent, and only while
                // that group is collapsed and the user is logged in.
                if (!StringUtils.isTrimEmpty(doingParent) && doingParent.equals(chapterBean.getChapter_id()) && !isExpanded && UserUtils.Companion.isOnlyLogin()) {
                    holder.img_continue.setVisibility(View.VISIBLE);
                } else {
                    holder.img_continue.setVisibility(View.GONE);
                }
            }
            // The arrow icon follows isExpanded and is set even when the chapter bean at this
            // position is null.
            if (isExpanded) {
                SkinManager.get().setViewBackground(holder.iv_open_type, R.drawable.ico_ti_ku_top);
            } else {
                SkinManager.get().setViewBackground(holder.iv_open_type, R.drawable.ico_ti_ku_down);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Holds the group row's views, looked up once at inflate time and kept in the view tag for
     * reuse.
     */
    private class GroupViewHolder {
        private TextView tv_title;
        private TextView tv_num;
        TextView img_continue;
        TextView tv_lock;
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

    /**
     * Binds a sub-chapter row with the same counting scheme as getGroupView, but it matches
     * records by chapter_id instead of chapter_parent_id.
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view;
        ChildViewHolder holder;
        if (convertView == null) {
            view = layoutInflater.inflate(R.layout.item_child_matter, parent, false);
            holder = new ChildViewHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ChildViewHolder) view.getTag();
        }
        // If this child entry is null, nothing is rebound, so a reused view keeps its previous
        // contents.
        final ChapterBean chapterBean = list.get(groupPosition).getChapterTwo().get(childPosition);
        if (chapterBean != null) {
            holder.tv_title.setText(chapterBean.getTitle());
            String tiCaiType = TiKuHelper.INSTANCE.getTiKuType();
            long sumCount = 0;
            long doCount = 0;
            long doErrorCount = 0;
            List<String> yearsList = TiKuHelper.INSTANCE.getYearsList();
            int selectType = TiKuHelper.INSTANCE.getSelectType();
            if (!UserUtils.Companion.isOnlyLogin()) {
                doCount = 0;
                doErrorCount = 0;
            } else {
                // Same year rule as for groups: years filter only when the random flag is off and
                // likeType is not -1.
                if (!TiKuHelper.INSTANCE.getRandomYearOrSubSelectOne() && TiKuHelper.INSTANCE.getLikeType() != -1) {
                    if (selectType == 0) {
                        if (this.userAnswerBeanList != null) {
                            for (UserAnswerBean entity : this.userAnswerBeanList) {
                                if (entity.getQuestion_ti_type().equals(tiCaiType)) {
                                    if (!TextUtils.isEmpty(entity.getMedia_id()) && !entity.getMedia_id().equals("0")) {
                                        // Answers are matched to this row by their own chapter_id,
                                        // not by their parent id.
                                        if (entity.getChapter_id().equals(chapterBean.getChapter_id())) {
                                            if (TiKuHelper.INSTANCE.getLikeType() != -1) {
                                                if (yearsList.contains(entity.getYear())) {
                                                    doCount++;
                                                    if ("1".equals(entity.getIs_right())) {
                                                        doErrorCount++;
                                                    }
                                                }
                                            } else {
                                                doCount++;
                                                if ("1".equals(entity.getIs_right())) {
                                                    doErrorCount++;
                                                }
                                            }

                                        }
                                    }
                                }
                            }
                        }
                    } else if (selectType == 1) {
                        // This loop has no null guard on userAnswerBeanList. getChildView has no
                        // try/catch, so an exception here escapes the adapter.
                        for (UserAnswerBean entity : this.userAnswerBeanList) {
                            if (entity.getQuestion_ti_type().equals(tiCaiType)) {
                                if ("1".equals(entity.getIs_case())) {
                                    if (entity.getChapter_id().equals(chapterBean.getChapter_id())) {
                                        if (TiKuHelper.INSTANCE.getLikeType() != -1) {
                                            if (yearsList.contains(entity.getYear())) {
                                                doCount++;
                                                if ("1".equals(entity.getIs_right())) {
                                                    doErrorCount++;
                                                }
                                            }
                                        } else {
                                            doCount++;
                                            if ("1".equals(entity.getIs_right())) {
                                                doErrorCount++;
                                            }
                                        }

                                    }


                                }
                            }

                        }
                    } else {
                        for (UserAnswerBean entity : this.userAnswerBeanList) {
                            if (entity.getQuestion_ti_type().equals(tiCaiType)) {
                                if (entity.getChapter_id().equals(chapterBean.getChapter_id())) {
                                    if (TiKuHelper.INSTANCE.getLikeType() != -1) {
                                        if (yearsList.contains(entity.getYear())) {
                                            doCount++;
                                            if ("1".equals(entity.getIs_right())) {
                                                doErrorCount++;
                                            }
                                        }
                                    } else {
                                        doCount++;
                                        if ("1".equals(entity.getIs_right())) {
                                            doErrorCount++;
                                        }
                                    }

                                }
                            }

                        }
                    }

                } else {
                    // No year check in this branch; type, the selectType filter and the chapter id
                    // decide.
                    if (selectType == 0) {
                        if (this.userAnswerBeanList != null) {
                            for (UserAnswerBean entity : this.userAnswerBeanList) {
                                if (entity.getQuestion_ti_type().equals(tiCaiType)) {
                                    if (!TextUtils.isEmpty(entity.getMedia_id()) && !entity.getMedia_id().equals("0")) {
                                        if (entity.getChapter_id().equals(chapterBean.getChapter_id())) {
                                            doCount++;
                                            if ("1".equals(entity.getIs_right())) {
                                                doErrorCount++;
                                            }
                                        }

                                    }
                                }

                            }
                        }
                    } else if (selectType == 1) {
                        if (this.userAnswerBeanList != null) {
                            for (UserAnswerBean entity : this.userAnswerBeanList) {
                                if (entity.getQuestion_ti_type().equals(tiCaiType)) {
                                    if ("1".equals(entity.getIs_case())) {
                                        if (entity.getChapter_id().equals(chapterBean.getChapter_id())) {
                                            doCount++;
                                            if ("1".equals(entity.getIs_right())) {
                                                doErrorCount++;
                                            }
                                        }

                                    }
                                }

                            }
                        }
                    } else {
                        if (this.userAnswerBeanList != null) {
                            for (UserAnswerBean entity : this.userAnswerBeanList) {
                                if (entity.getQuestion_ti_type().equals(tiCaiType)) {
                                    if (entity.getChapter_id().equals(chapterBean.getChapter_id())) {
                                        doCount++;
                                        if ("1".equals(entity.getIs_right())) {
                                            doErrorCount++;
                                        }
                                    }
                                }

                            }
                        }
                    }

                }
            }
            // This condition is the negation of the year-filter condition. Here totals ignore
            // years, and the else branch filters by yearsList, so the net rule matches the one
            // used for the done count.
            if (TiKuHelper.INSTANCE.getRandomYearOrSubSelectOne() || TiKuHelper.INSTANCE.getLikeType() == -1) {
                if (selectType == 0) {
                    if (this.questionBeanList != null) {
                        for (QuestionBean entity : this.questionBeanList) {
                            if (entity.getQuestionTiType().equals(tiCaiType)) {
                                if (!TextUtils.isEmpty(entity.getMedia_id()) && !entity.getMedia_id().equals("0")) {
                                    if (entity.getChapter_id().equals(chapterBean.getChapter_id())) {
                                        sumCount++;
                                    }
                                }
                            }

                        }
                    }
                } else if (selectType == 1) {
                    if (this.questionBeanList != null) {
                        for (QuestionBean entity : this.questionBeanList) {
                            if (entity.getQuestionTiType().equals(tiCaiType)) {
                                if ("1".equals(entity.getIs_case())) {
                                    if (entity.getChapter_id().equals(chapterBean.getChapter_id())) {
                                        sumCount++;
                                    }
                                }
                            }

                        }
                    }
                } else {
                    if (this.questionBeanList != null) {
                        for (QuestionBean entity : this.questionBeanList) {
                            if (entity.getQuestionTiType().equals(tiCaiType)) {
                                if (entity.getChapter_id().equals(chapterBean.getChapter_id())) {
                                    sumCount++;
                                }
                            }

                        }
                    }
                }
            } else {
                if (selectType == 0) {
                    if (this.questionBeanList != null) {
                        for (QuestionBean entity : this.questionBeanList) {
                            if (entity.getQuestionTiType().equals(tiCaiType)) {
                                if (!TextUtils.isEmpty(entity.getMedia_id()) && !entity.getMedia_id().equals("0")) {
                                    if (entity.getChapter_id().equals(chapterBean.getChapter_id())) {
                                        if (TiKuHelper.INSTANCE.getLikeType() != -1) {
                                            if (yearsList.contains(entity.getYear())) {
                                                sumCount++;
                                            }
                                        } else {
                                            sumCount++;
                                        }

                                    }
                                }
                            }

                        }
                    }
                } else if (selectType == 1) {
                    if (this.questionBeanList != null) {
                        for (QuestionBean entity : this.questionBeanList) {
                            if (entity.getQuestionTiType().equals(tiCaiType)) {
                                if ("1".equals(entity.getIs_case())) {
                                    if (entity.getChapter_id().equals(chapterBean.getChapter_id())) {
                                        if (TiKuHelper.INSTANCE.getLikeType() != -1) {
                                            if (yearsList.contains(entity.getYear())) {
                                                sumCount++;
                                            }
                                        } else {
                                            sumCount++;
                                        }

                                    }
                                }
                            }

                        }
                    }
                } else {
                    if (this.questionBeanList != null) {
                        for (QuestionBean entity : this.questionBeanList) {
                            if (entity.getQuestionTiType().equals(tiCaiType)) {
                                if (entity.getChapter_id().equals(chapterBean.getChapter_id())) {
                                    if (TiKuHelper.INSTANCE.getLikeType() != -1) {
                                        if (yearsList.contains(entity.getYear())) {
                                            sumCount++;
                                        }
                                    } else {
                                        sumCount++;
                                    }

                                }
                            }
                        }
                    }
                }
            }
            // The progress guards below read this stored value back, so they test the same number
            // as sumCount.
            chapterBean.setQuestion_num(sumCount);
            // A child is locked when it has questions and either yearInChapterListNew() is true
            // and isUnlock finds no unlocked record for it, or the user is not logged in. Unlike
            // groups, the lock comes from the preference unlock list rather than the bean's
            // is_unlock field.
            if (sumCount != 0 && ((TiKuHelper.INSTANCE.yearInChapterListNew() && !isUnlock(chapterBean)) || !UserUtils.Companion.isOnlyLogin())) {
                holder.ll_progress.setVisibility(View.GONE);
                holder.item_right_lock_img.setVisibility(View.VISIBLE);
            } else {
                holder.ll_progress.setVisibility(View.VISIBLE);
                holder.item_right_lock_img.setVisibility(View.GONE);
            }
            if (sumCount > 0) {
                SkinManager.get().setTextViewColor(holder.tv_title, R.color.color_333333);
                SkinManager.get().setTextViewColor(holder.tv_num, R.color.color_666666);
            } else {
                SkinManager.get().setTextViewColor(holder.tv_title, R.color.color_c5c5c5);
                SkinManager.get().setTextViewColor(holder.tv_num, R.color.color_c5c5c5);
            }
            // Same integer arithmetic as the group row: for example, 2 done out of 3 gives 200/3 =
            // 66.
            holder.tv_num.setText(doCount + "/" + sumCount);
            holder.progress_bar_h.setProgress(chapterBean.getQuestion_num() > 0 ? new Double(doCount * 100 / sumCount).intValue() : 0);
            holder.progress_bar_h.setSecondaryProgress(chapterBean.getQuestion_num() > 0 ? new Double(doErrorCount * 100 / sumCount).intValue() : 0);
            // The resume marker shows on the child whose id equals doingChapter for a logged-in
            // user; no expansion check applies here.
            if (!StringUtils.isTrimEmpty(doingChapter) && doingChapter.equals(chapterBean.getChapter_id()) && UserUtils.Companion.isOnlyLogin()) {
                holder.img_continue.setVisibility(View.VISIBLE);
            } else {
                holder.img_continue.setVisibility(View.GONE);
            }
            // throttleFirst passes the first click and drops any others in the next two seconds.
            // The listener gets the positions captured when this row was bound, and the listener
            // field is read at click time, so a listener set after binding still receives clicks.
            RxView.clicks(holder.ll_tiku_matter_item).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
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

    public String getDoingChapter() {
        return doingChapter;
    }

    /**
     * Does not call notifyDataSetChanged, so the resume marker moves only on the next bind.
     */
    public void setDoingChapter(String doingChapter) {
        this.doingChapter = doingChapter;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * ll_progress holds the item_right_layout container, which is hidden as a whole while the lock
     * image is shown.
     */
    private class ChildViewHolder {
        TextView tv_title;
        TextView tv_num, img_continue;
        ProgressBar progress_bar_h;
        LinearLayout ll_tiku_matter_item, ll_progress;
        ImageView item_right_lock_img;

        public ChildViewHolder(View view) {
            tv_title = view.findViewById(R.id.tv_title);
            tv_num = view.findViewById(R.id.tv_num);
            img_continue = view.findViewById(R.id.img_continue);
            progress_bar_h = view.findViewById(R.id.progress_bar_h);
            ll_tiku_matter_item = view.findViewById(R.id.ll_tiku_matter_item);
            ll_progress = view.findViewById(R.id.item_right_layout);
            item_right_lock_img = view.findViewById(R.id.item_right_lock_img);
        }
    }

    /**
     * Returns the adapter's own list rather than a copy, so edits to it appear after
     * notifyDataSetChanged.
     */
    public List<ChapterBean> getList() {
        return list;
    }

    /**
     * Loads all the state that counting needs. Preferences and the question list are read at once
     * on the caller's thread, while user answers come from the UserAnswerBeanDao on an I/O thread.
     * Until that query returns, binds keep using the previous answer list.
     */
    @SuppressLint("CheckResult")
    public void setList(List<ChapterBean> list) {
        // The preference key is the current question type followed by "lock_sub_list", so each
        // type keeps its own unlock list. A stored null or empty string means there are no unlock
        // records.
        Object lock_sub_list = SharePreferencesUserUtil.getInstance().getObject(TiKuHelper.INSTANCE.getTiKuType() + "lock_sub_list");
        if (lock_sub_list != null && !lock_sub_list.equals("")) {
            unLockList = (ArrayList<LockChapterBean>) lock_sub_list;
        } else {
            unLockList = new ArrayList<LockChapterBean>();
        }
        // A null argument becomes an empty list, so getGroupCount then returns 0 instead of
        // relying on its null branch.
        if (list != null) {
            this.list = list;
        } else {
            this.list = new ArrayList<ChapterBean>();
        }
        questionBeanList = QuestionConstants.getNowQuestionList();
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                // Replaces the answer list from the background thread with every record whose
                // Question_ti_type equals the current type; the main-thread callback then redraws.
                TiKuSubjectMatterExpandAdapter.this.userAnswerBeanList = SqLiteHelper.getInstance().getUserDaoSession().getUserAnswerBeanDao().queryBuilder().where(UserAnswerBeanDao.Properties.Question_ti_type.eq(TiKuHelper.INSTANCE.getTiKuType())).list();
                emitter.onNext(true);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object response) throws Exception {
                notifyDataSetChanged();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                notifyDataSetChanged();
            }
        });
    }

    private OnChildItemClickListener onChildItemClickListener;

    /**
     * Re-reads the unlock list with the same key and rules as setList but does not redraw;
     * notifyDataSetChanged is needed afterwards for child lock markers to change.
     */
    public void updateUnlockList() {
        Object lock_sub_list = SharePreferencesUserUtil.getInstance().getObject(TiKuHelper.INSTANCE.getTiKuType() + "lock_sub_list");
        if (lock_sub_list != null && !lock_sub_list.equals("")) {
            unLockList = (ArrayList<LockChapterBean>) lock_sub_list;
        } else {
            unLockList = new ArrayList<LockChapterBean>();
        }

    }

    public String getDoingParent() {
        return doingParent;
    }

    /**
     * Like setDoingChapter, this stores the id without redrawing.
     */
    public void setDoingParent(String doingParent) {
        this.doingParent = doingParent;
    }

    /**
     * These ids pick the rows that show the resume marker; a null or blank value shows it nowhere.
     */
    private String doingChapter;
    private String doingParent;

    /**
     * Scans every unlock group's chapter_list and returns true at the first child whose chapter_id
     * equals the entity's and whose is_unlock is "1". A matching id with any other is_unlock value
     * does not stop the scan. Groups with a null chapter_list are skipped, and an empty unLockList
     * gives false.
     */
    public boolean isUnlock(ChapterBean entity) {
        for (LockChapterBean bean : unLockList) {
            if (bean.getChapter_list() != null) {
                for (LockChapterChildBean childBean : bean.getChapter_list()) {
                    if (childBean.getChapter_id().equals(entity.getChapter_id()) && childBean.is_unlock().equals("1")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns the live list held by the adapter, which setList and updateUnlockList replace with a
     * new reference.
     */
    public List<LockChapterBean> getUnLockList() {
        return unLockList;
    }

    public void setOnChildItemClickListener(OnChildItemClickListener onChildItemClickListener) {
        this.onChildItemClickListener = onChildItemClickListener;
    }

    /**
     * Receives the group and child positions of a clicked sub-chapter row, at most once per
     * two-second window.
     */
    public interface OnChildItemClickListener {
        void onClick(int groupPosition, int childPosition);
    }
}
