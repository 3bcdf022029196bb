/*
 * Feeds a two-level expandable list of chapters and their sub-chapters (getChapterTwo) for the
 * history-case question bank. Each row shows a done/total count and a two-layer progress bar. Done
 * and correct counts come from greenDAO queries on the user answer table, filtered by the current
 * case question type. Totals come from each ChapterBean's question_num or, when that is zero, from
 * counting a cached question list taken from QuestionConstants. The caller sets doingParent and
 * doingChapter to mark where to continue, sets is_unlock to choose between progress and a lock
 * label, and receives sub-chapter taps through OnChildItemClickListener.
 */
package com.lorlezo.module_tiku.adapter;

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
import com.lorlezo.lib_model.greendao.gen.UserAnswerBeanDao;
import com.lorlezo.lib_model.help.SqLiteHelper;
import com.lorlezo.lib_model.help.TiKuHelper;
import com.lorlezo.lib_model.util.UserUtils;
import com.lorlezo.module_tiku.R;
import com.wind.me.xskinloader.SkinManager;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class HistoryCaseChapterAdapter extends BaseExpandableListAdapter {
    /**
     * Group data. Each group's getChapterTwo() list supplies its children and must be non-null,
     * because the child count reads its size without a check.
     */
    private List<ChapterBean> list;
    private Context context;
    private OnChildItemClickListener onChildItemClickListener;
    private LayoutInflater layoutInflater;
    /**
     * Only "1" shows the progress bar and counts on groups. Any other value, including null, hides
     * them and shows the lock label.
     */
    private String is_unlock;
    /**
     * Snapshot of the current case questions, used to count totals for chapters whose question_num
     * is still 0. It is reloaded only in the constructor and in setList.
     */
    private List<QuestionBean> questionBeanList;

    /**
     * Reports taps on sub-chapter rows by group position and child position.
     */
    public interface OnChildItemClickListener {
        void onClick(int groupPosition, int childPosition);
    }

    /**
     * Chapter ids of the group and the sub-chapter the user is working on. Rows whose id matches
     * show the continue marker.
     */
    private String doingParent, doingChapter;

    public String getDoingChapter() {
        return doingChapter;
    }

    public void setDoingChapter(String doingChapter) {
        this.doingChapter = doingChapter;
    }

    public HistoryCaseChapterAdapter(Context context, List<ChapterBean> list, String is_unlock) {
        this.list = list;
        this.context = context;
        this.is_unlock = is_unlock;
        questionBeanList = QuestionConstants.getNowCaseQuestionList();
        layoutInflater = LayoutInflater.from(context);
    }

    public List<ChapterBean> getList() {
        return list;
    }

    /**
     * A null list becomes an empty list. The question snapshot is reloaded so that totals counted
     * after this use the latest questions, while chapters that already carry a positive
     * question_num keep it.
     */
    public void setList(List<ChapterBean> list) {
        if (list != null) {
            this.list = list;
        } else {
            this.list = new ArrayList<>();
        }
        questionBeanList = QuestionConstants.getNowCaseQuestionList();
        notifyDataSetChanged();
    }

    public String getDoingParent() {
        return doingParent;
    }

    public void setDoingParent(String doingParent) {
        this.doingParent = doingParent;
    }

    public void setOnChildItemClickListener(OnChildItemClickListener listener) {
        this.onChildItemClickListener = listener;
    }

    @Override
    public int getGroupCount() {
        return list != null ? list.size() : 0;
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
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        View groupView = null;
        // View reuse: a new row is inflated and its holder stored as the tag, or a recycled row's
        // holder is read back from its tag.
        if (convertView == null) {
            groupView = layoutInflater.inflate(R.layout.item_group_matter, parent, false);
            groupViewHolder = new GroupViewHolder(groupView);
            groupView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
            groupView = convertView;
        }
        // Any exception during binding is printed, and the row is returned with whatever was set
        // before the failure.
        try {
            ChapterBean chapterBean = list.get(groupPosition);
            // Null or untitled chapters get no title, counts or lock state. Only the expand arrow
            // below is updated for them.
            if (chapterBean == null || TextUtils.isEmpty(chapterBean.getTitle())) {

            } else {
                groupViewHolder.tv_title.setText(chapterBean.getTitle());
                long countDone = 0;
                long countRight = 0;
                long countAll = 0;
                // The history-case question type is derived from the current bank type. It filters
                // both the database queries and the local count, so the two agree on which
                // questions are included.
                String type = TiKuHelper.INSTANCE.getHistoryCaseType(TiKuHelper.INSTANCE.getTiKuType());
                // Done and correct counts are queried only when isOnlyLogin() returns true.
                // Otherwise both stay 0 and the row reads 0/total.
                if (UserUtils.Companion.isOnlyLogin()) {
                    // Group rows match answers by Chapter_parent_id, so they add up answers from
                    // every sub-chapter of this chapter. The second query adds Is_right = "1" to
                    // get the correct count.
                    countDone = SqLiteHelper.getInstance().getCaseUserDaoSession().getUserAnswerBeanDao().queryBuilder().where(UserAnswerBeanDao.Properties.Question_ti_type.eq(type), UserAnswerBeanDao.Properties.Chapter_parent_id.eq(chapterBean.getChapter_id())).count();
                    countRight = SqLiteHelper.getInstance().getCaseUserDaoSession().getUserAnswerBeanDao().queryBuilder().where(UserAnswerBeanDao.Properties.Question_ti_type.eq(type), UserAnswerBeanDao.Properties.Chapter_parent_id.eq(chapterBean.getChapter_id()), UserAnswerBeanDao.Properties.Is_right.eq("1")).count();
                }
                // A positive question_num is used directly as the total. A zero value is recounted
                // from the snapshot and stored back, so later binds skip the loop unless the count
                // came out 0 again.
                if (chapterBean.getQuestion_num() > 0) {
                    countAll = chapterBean.getQuestion_num();
                } else {
                    countAll = 0;
                    for (QuestionBean entity : questionBeanList) {
                        if (entity.getQuestionTiType().equals(type) && entity.getChapter_parent_id().equals(chapterBean.getChapter_id())) {
                            countAll += 1;
                        }

                    }
                    chapterBean.setQuestion_num(countAll);
                }
                if (countAll > 0) {
                    SkinManager.get().setTextViewColor(groupViewHolder.tv_title, R.color.color_333333);
                    SkinManager.get().setTextViewColor(groupViewHolder.tv_num, R.color.color_666666);
                } else {
                    SkinManager.get().setTextViewColor(groupViewHolder.tv_title, R.color.color_c5c5c5);
                    SkinManager.get().setTextViewColor(groupViewHolder.tv_num, R.color.color_c5c5c5);
                }
                groupViewHolder.tv_num.setText(countDone + "/" + countAll);
                // The percentage uses long integer division before conversion: 3 done of 8 gives
                // 300/8 = 37. question_num equals countAll at this point, so the check keeps the
                // divisor from being 0.
                groupViewHolder.progress_bar_h.setProgress(
                        chapterBean.getQuestion_num()>0?new Double(countDone*100/countAll).intValue():0);
                // The secondary layer shows the share answered correctly in the same way, e.g. 2
                // correct of 8 gives 25.
                groupViewHolder.progress_bar_h.setSecondaryProgress(
                        chapterBean.getQuestion_num()>0?new Double(countRight*100/countAll).intValue():0);
                // The continue marker appears only on a collapsed group whose id equals
                // doingParent, and only when isOnlyLogin() is true. Expanding that group hides the
                // marker.
                if (!StringUtils.isTrimEmpty(doingParent) && doingParent.equals(chapterBean.getChapter_id()) && !isExpanded && UserUtils.Companion.isOnlyLogin()) {
                    groupViewHolder.img_continue.setVisibility(View.VISIBLE);
                } else {
                    groupViewHolder.img_continue.setVisibility(View.GONE);
                }
                if ("1".equals(is_unlock)) {
                    groupViewHolder.progress_bar_h.setVisibility(View.VISIBLE);
                    groupViewHolder.tv_num.setVisibility(View.VISIBLE);
                    groupViewHolder.tv_lock.setVisibility(View.GONE);
                } else {
                    groupViewHolder.progress_bar_h.setVisibility(View.GONE);
                    groupViewHolder.tv_num.setVisibility(View.GONE);
                    groupViewHolder.tv_lock.setVisibility(View.VISIBLE);
                }
            }
            // The arrow is set outside the title check, so it follows the expand state even for
            // untitled chapters.
            if (isExpanded) {
                SkinManager.get().setViewBackground(groupViewHolder.iv_open_type, R.drawable.ico_ti_ku_top);
            } else {
                SkinManager.get().setViewBackground(groupViewHolder.iv_open_type, R.drawable.ico_ti_ku_down);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return groupView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        View childView = null;
        if (convertView == null) {
            childView = layoutInflater.inflate(R.layout.item_child_matter, parent, false);
            childViewHolder = new ChildViewHolder(childView);
            childView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
            childView = convertView;
        }
        // There is no try block here, so a bad position or a null getChapterTwo() throws straight
        // to the list.
        ChapterBean chapterBean = list.get(groupPosition).getChapterTwo().get(childPosition);
        if (chapterBean == null || TextUtils.isEmpty(chapterBean.getTitle())) {

        } else {
            childViewHolder.tv_title.setText(chapterBean.getTitle());
            long countAll = 0;
            long countRight = 0;
            long countDone = 0;
            String type = TiKuHelper.INSTANCE.getHistoryCaseType(TiKuHelper.INSTANCE.getTiKuType());
            if (UserUtils.Companion.isOnlyLogin()) {
                // Sub-chapter rows match answers by Chapter_id, so they count only this
                // sub-chapter's own answers.
                countDone = SqLiteHelper.getInstance().getCaseUserDaoSession().getUserAnswerBeanDao().queryBuilder().where(UserAnswerBeanDao.Properties.Question_ti_type.eq(type), UserAnswerBeanDao.Properties.Chapter_id.eq(chapterBean.getChapter_id())).count();
                countRight = SqLiteHelper.getInstance().getCaseUserDaoSession().getUserAnswerBeanDao().queryBuilder().where(UserAnswerBeanDao.Properties.Question_ti_type.eq(type), UserAnswerBeanDao.Properties.Chapter_id.eq(chapterBean.getChapter_id()), UserAnswerBeanDao.Properties.Is_right.eq("1")).count();
            }
            // Unlike the group row, the total is written back on every bind, including a total of
            // 0. A sub-chapter with no matching questions is therefore recounted each time it is
            // bound.
            if (chapterBean.getQuestion_num() > 0) {
                countAll = chapterBean.getQuestion_num();
            } else {
                countAll = 0;
                for (QuestionBean entity : questionBeanList) {
                    if (entity.getQuestionTiType().equals(type) && entity.getChapter_id().equals(chapterBean.getChapter_id())) {
                        countAll += 1;
                    }

                }
            }
            chapterBean.setQuestion_num(countAll);
            if (countAll > 0) {
                SkinManager.get().setTextViewColor(childViewHolder.tv_title, R.color.color_333333);
                SkinManager.get().setTextViewColor(childViewHolder.tv_num, R.color.color_666666);
            } else {
                SkinManager.get().setTextViewColor(childViewHolder.tv_title, R.color.color_c5c5c5);
                SkinManager.get().setTextViewColor(childViewHolder.tv_num, R.color.color_c5c5c5);
            }
            childViewHolder.tv_num.setText(countDone + "/" + countAll);
            // Same integer percentage as the group row, e.g. 5 done of 20 gives 500/20 = 25. The
            // question_num check again guards against a zero divisor.
            childViewHolder.progress_bar_h.setProgress(chapterBean.getQuestion_num()>0?new Double(countDone*100/countAll).intValue():0);
            childViewHolder.progress_bar_h.setSecondaryProgress(
                    chapterBean.getQuestion_num()>0?new Double(countRight*100/countAll).intValue():0);
            // The child's continue marker follows doingChapter and ignores both the expand state
            // and is_unlock.
            if (!StringUtils.isTrimEmpty(doingChapter) && doingChapter.equals(chapterBean.getChapter_id()) && UserUtils.Companion.isOnlyLogin()) {
                childViewHolder.img_continue.setVisibility(View.VISIBLE);
            } else {
                childViewHolder.img_continue.setVisibility(View.GONE);
            }
            // Each bind subscribes a new click stream to the row, capturing this bind's positions.
            // throttleFirst passes only the first tap in any 2-second window. The listener field
            // is read at tap time, so a listener set later still receives taps.
            RxView.clicks(childViewHolder.ll_tiku_matter_item).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    if (onChildItemClickListener != null) {
                        onChildItemClickListener.onClick(groupPosition, childPosition);
                    }
                }
            });
        }
        return childView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Caches the group row's views, found once when the row is inflated and then reused through
     * the view tag.
     */
    private class GroupViewHolder {
        private TextView tv_title, tv_num;
        TextView img_continue;
        ImageView iv_open_type;
        ProgressBar progress_bar_h;
        TextView tv_lock;

        public GroupViewHolder(View groupView) {
            tv_title = (TextView) groupView.findViewById(R.id.tv_title);
            tv_num = (TextView) groupView.findViewById(R.id.tv_num);
            img_continue = groupView.findViewById(R.id.img_continue);
            iv_open_type = groupView.findViewById(R.id.iv_open_type);
            progress_bar_h = groupView.findViewById(R.id.progress_bar_h);
            tv_lock = groupView.findViewById(R.id.tv_lock);
        }
    }

    /**
     * Caches the sub-chapter row's views. ll_tiku_matter_item is the view whose taps reach
     * OnChildItemClickListener.
     */
    private class ChildViewHolder {
        TextView tv_title, tv_num, img_continue;
        ProgressBar progress_bar_h;
        LinearLayout ll_tiku_matter_item;

        public ChildViewHolder(View childView) {
            tv_title = (TextView) childView.findViewById(R.id.tv_title);
            tv_num = childView.findViewById(R.id.tv_num);
            img_continue = childView.findViewById(R.id.img_continue);
            progress_bar_h = childView.findViewById(R.id.progress_bar_h);
            ll_tiku_matter_item = childView.findViewById(R.id.ll_tiku_matter_item);
        }
    }
}
