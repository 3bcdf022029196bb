/*
 * Feeds an Android ExpandableListView with a two-level list, where each TestCenterBean is a group
 * row and its chapter list supplies that group's child rows. setList swaps the backing list. The
 * group and child row builders reuse recycled rows through holders kept in the view tag, show a
 * "ready/total" count with primary and secondary progress, and colour text through SkinManager.
 * doingParent and doingChapter pick which group or child shows the continue marker, and only while
 * UserUtils.isOnlyLogin() is true. Lock state is decided per row: from the group's is_unlock, and
 * for children only when a TiKuHelper flag is on.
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
import com.lorlezo.lib_model.bean.tiku.ChapterYearListBean;
import com.lorlezo.lib_model.bean.tiku.TestCenterBean;
import com.lorlezo.lib_model.help.TiKuHelper;
import com.lorlezo.lib_model.util.UserUtils;
import com.lorlezo.module_tiku.R;
import com.wind.me.xskinloader.SkinManager;

import java.util.ArrayList;
import java.util.List;

public class TiKuEssentialExpandAdapter extends BaseExpandableListAdapter {
    private List<TestCenterBean> list;
    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * Matched against each child's chapter id to show its continue marker; null or blank disables
     * the marker for every child.
     */
    private String doingChapter;
    /**
     * Matched against each group's id; the group marker shows only while that group is collapsed.
     */
    private String doingParent;

    public String getDoingChapter() {
        return doingChapter;
    }

    public void setDoingChapter(String doingChapter) {
        this.doingChapter = doingChapter;
    }

    public String getDoingParent() {
        return doingParent;
    }

    public void setDoingParent(String doingParent) {
        this.doingParent = doingParent;
    }

    /**
     * Starts with an empty list so the view reports zero groups until setList supplies data.
     */
    public TiKuEssentialExpandAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getGroupCount() {

        // setList never stores null, so the null branch only guards a list that was never
        // assigned.
        return list != null ? list.size() : 0;
    }


    @Override
    public int getChildrenCount(int groupPosition) {

        // Relies on every group having a non-null chapter list; there is no guard here.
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
        // Ids are the positions themselves, so they stay the same only while the list is not
        // reordered.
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
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder viewHolder;
        // A fresh row is inflated and its holder is stored in the tag; a recycled row reuses that
        // holder and skips the findViewById lookups.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_group_matter, parent, false);
            viewHolder = new GroupViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GroupViewHolder) convertView.getTag();
        }
        TestCenterBean bean = list.get(groupPosition);
        if (bean != null) {
            if (!TextUtils.isEmpty(bean.getTitle())) {
                viewHolder.tv_title.setText(bean.getTitle());
            }
            if (!TextUtils.isEmpty(bean.getReady_num()) && !TextUtils.isEmpty(bean.getTotal_num())) {

                // Writes "0" into the bean itself, so a logged-out render leaves the stored ready
                // count at zero even after a later login, until new data is set.
                if (!UserUtils.isOnlyLogin()) {
                    bean.setReady_num("0");
                }
                viewHolder.tv_num.setText(bean.getReady_num() + "/" + bean.getTotal_num());
                if (Integer.parseInt(bean.getTotal_num()) != 0) {
                    // Integer percentage: ready 3 of total 8 gives 300 / 8 = 37. Correct answers
                    // go to secondary progress the same way: 2 of 8 gives 25.
                    viewHolder.progress_bar_h.setProgress(Integer.parseInt(bean.getReady_num()) * 100 / Integer.parseInt(bean.getTotal_num()));
                    if (!TextUtils.isEmpty(bean.getRight_ready_num())){
                        viewHolder.progress_bar_h.setSecondaryProgress(Integer.parseInt(bean.getRight_ready_num()) * 100 / Integer.parseInt(bean.getTotal_num()));
                    } else {
                        viewHolder.progress_bar_h.setSecondaryProgress(0);
                    }

                    // All four conditions are needed: a non-blank doingParent, a matching group
                    // id, a collapsed group and a logged-in user.
                    if (!StringUtils.isTrimEmpty(doingParent) && doingParent.equals(bean.getId()) && !isExpanded && UserUtils.isOnlyLogin()) {
                        viewHolder.img_continue.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.img_continue.setVisibility(View.GONE);
                    }
                    SkinManager.get().setTextViewColor(viewHolder.tv_title, R.color.color_333333);
                    SkinManager.get().setTextViewColor(viewHolder.tv_num, R.color.color_666666);
                } else {
                    viewHolder.progress_bar_h.setProgress(0);
                    viewHolder.progress_bar_h.setSecondaryProgress(0);
                    viewHolder.img_continue.setVisibility(View.GONE);
                    SkinManager.get().setTextViewColor(viewHolder.tv_title, R.color.color_c5c5c5);
                    SkinManager.get().setTextViewColor(viewHolder.tv_num, R.color.color_c5c5c5);
                }
            }
            // Runs after the marker decision, so a locked group hides a marker set above. Rows
            // with zero total stay visible, while other groups need is_unlock "1" and a login to
            // show progress instead of the lock label.
            if (Integer.valueOf(bean.getTotal_num()) == 0 || (bean.getIs_unlock().equals("1") && UserUtils.isOnlyLogin())) {
                viewHolder.progress_bar_h.setVisibility(View.VISIBLE);
                viewHolder.tv_num.setVisibility(View.VISIBLE);
                viewHolder.tv_lock.setVisibility(View.GONE);
            } else {
                viewHolder.progress_bar_h.setVisibility(View.GONE);
                viewHolder.tv_num.setVisibility(View.GONE);
                viewHolder.img_continue.setVisibility(View.GONE);
                viewHolder.tv_lock.setVisibility(View.VISIBLE);
            }
            // The arrow icon is reset on every bind because recycled rows may come from groups in
            // the other state.
            if (isExpanded) {//展开
                SkinManager.get().setViewBackground(viewHolder.iv_open_type, R.drawable.ico_ti_ku_top);
            } else {
                SkinManager.get().setViewBackground(viewHolder.iv_open_type, R.drawable.ico_ti_ku_down);
            }

        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        ChildViewHolder viewHolder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_child_matter, parent, false);
            viewHolder = new ChildViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChildViewHolder) convertView.getTag();
        }

        ChapterYearListBean bean = list.get(groupPosition).getChapter_list().get(childPosition);
        if (bean != null) {
            // With the flag off, every child shows its right-hand area. With it on, an is_unlock
            // of null or "0" hides that area and shows the lock image.
            if (TiKuHelper.INSTANCE.yearInChapterListNew()) {
                if (bean.getIs_unlock() == null || bean.getIs_unlock().equals("0")) {
                    viewHolder.item_right_layout.setVisibility(View.GONE);
                    viewHolder.lockimg.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.item_right_layout.setVisibility(View.VISIBLE);
                    viewHolder.lockimg.setVisibility(View.GONE);
                }
            } else {
                viewHolder.item_right_layout.setVisibility(View.VISIBLE);
                viewHolder.lockimg.setVisibility(View.GONE);
            }
            // Zeroed before the count check below, so the "0/total" text and 0 progress reflect
            // the logged-out state.
            if (!UserUtils.isOnlyLogin()) {

                bean.setReady_num("0");
            }
            if (!TextUtils.isEmpty(bean.getTitle())) {
                viewHolder.tv_title.setText(bean.getTitle());
            }
            if (!TextUtils.isEmpty(bean.getReady_num()) && !TextUtils.isEmpty(bean.getTotal_num())) {
                viewHolder.tv_num.setText(bean.getReady_num() + "/" + bean.getTotal_num());
                if (Integer.parseInt(bean.getTotal_num()) != 0) {
                    // Same arithmetic as the group row. For example, ready 5 of total 20 gives 25,
                    // and right 4 of 20 gives 20 as secondary progress.
                    viewHolder.progress_bar_h.setProgress(Integer.parseInt(bean.getReady_num()) * 100 / Integer.parseInt(bean.getTotal_num()));
                    if (!TextUtils.isEmpty(bean.getRight_ready_num())){
                        viewHolder.progress_bar_h.setSecondaryProgress(Integer.parseInt(bean.getRight_ready_num()) * 100 / Integer.parseInt(bean.getTotal_num()));
                    } else {
                        viewHolder.progress_bar_h.setSecondaryProgress(0);
                    }
                    SkinManager.get().setTextViewColor(viewHolder.tv_title, R.color.color_333333);
                    SkinManager.get().setTextViewColor(viewHolder.tv_num, R.color.color_666666);
                } else {
                    viewHolder.progress_bar_h.setProgress(0);
                    viewHolder.progress_bar_h.setSecondaryProgress(0);
                    SkinManager.get().setTextViewColor(viewHolder.tv_title, R.color.color_c5c5c5);
                    SkinManager.get().setTextViewColor(viewHolder.tv_num, R.color.color_c5c5c5);
                }
                // Unlike the group marker, this ignores expansion. It is decided only inside the
                // count check, so it is set only when both counts are present.
                if (!StringUtils.isTrimEmpty(doingChapter) && doingChapter.equals(bean.getChapter_id()) && UserUtils.isOnlyLogin()) {
                    viewHolder.img_continue.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.img_continue.setVisibility(View.GONE);
                }
            }
        }
        return convertView;


    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {

        // Every child reports itself selectable, so child clicks reach the list's click listener.
        return true;
    }

    /**
     * A null argument becomes an empty list so the count and get methods keep working. Nothing
     * here calls notifyDataSetChanged, so the view does not refresh on its own.
     */
    public void setList(List<TestCenterBean> list) {
        if (list != null) {
            this.list = list;
        } else {
            this.list = new ArrayList<>();
        }
    }

    /**
     * Caches the group row's views. tv_lock is the label shown in place of the count and progress
     * for locked groups.
     */
    private class GroupViewHolder {


        private TextView tv_title;
        private TextView tv_num;
        private TextView img_continue;
        private ProgressBar progress_bar_h;
        private ImageView iv_open_type;
        TextView tv_lock;

        public GroupViewHolder(View view) {
            tv_title = view.findViewById(R.id.tv_title);
            tv_num = view.findViewById(R.id.tv_num);
            img_continue = view.findViewById(R.id.img_continue);
            progress_bar_h = view.findViewById(R.id.progress_bar_h);
            iv_open_type = view.findViewById(R.id.iv_open_type);
            tv_lock = view.findViewById(R.id.tv_lock);
        }

    }

    /**
     * Caches the child row's views. lockimg is bound to item_right_lock_img and is swapped with
     * item_right_layout by the lock check.
     */
    private class ChildViewHolder {
        private TextView tv_title;
        private TextView tv_num;
        private TextView img_continue;
        private ProgressBar progress_bar_h;
        private LinearLayout item_right_layout;
        private ImageView lockimg;

        public ChildViewHolder(View view) {
            tv_title = view.findViewById(R.id.tv_title);
            tv_num = view.findViewById(R.id.tv_num);
            img_continue = view.findViewById(R.id.img_continue);
            progress_bar_h = view.findViewById(R.id.progress_bar_h);
            item_right_layout = view.findViewById(R.id.item_right_layout);
            lockimg = view.findViewById(R.id.item_right_lock_img);
        }
    }

}
