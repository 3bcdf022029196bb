/*
 * Shows a two-level expandable list of chapter groups and their chapters, each row with a title
 * and a question count suffixed with "道". Rows are grayed when the count is the string "0". The
 * adapter keeps the caller's list by reference; getList and setList hand out or swap that same
 * object. A later notifyDataSetChanged call redraws the list and tells an optional listener
 * whether it is now empty.
 */
package com.lorlezo.module_tiku.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlezo.lib_model.bean.tiku.TestCenterCateChapterBean;
import com.lorlezo.module_tiku.R;
import com.wind.me.xskinloader.SkinManager;

import java.util.List;

/**
 * Description :章节练习的adapter
 */
public class CollectEssentialExpandAdapter extends BaseExpandableListAdapter {
    private LayoutInflater layoutInflater;
    /**
     * Held by reference, not copied, so changes the caller makes to this list show up on the next
     * redraw.
     */
    private List<TestCenterCateChapterBean> list;
    private Context context;
    /**
     * Optional; when null, data changes are not reported to anyone.
     */
    private OnDataChangeListener onDataChangeListener;

    public CollectEssentialExpandAdapter(Context context, List<TestCenterCateChapterBean> testCenterCateChapterBeans) {
        this.list = testCenterCateChapterBeans;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getGroupCount() {
        // A null list reports zero groups, so the other methods, which index the list directly,
        // are not asked for any position.
        return list != null ? list.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group shown must have a non-null chapter list, since its size is read without a
        // check.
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
        // Ids are plain positions, so they follow the list order rather than the beans themselves.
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
        GroupViewHolder groupViewHolder;
        // Inflates a row only when there is none to recycle, and caches its looked-up views in the
        // tag so recycled rows skip findViewById.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_group_matter_1, parent, false);
            groupViewHolder = new GroupViewHolder(convertView);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        TestCenterCateChapterBean group = list.get(groupPosition);
        if (group != null) {
            // An empty title clears the recycled view's old text.
            if (!TextUtils.isEmpty(group.getTitle())) {
                groupViewHolder.tv_title.setText(group.getTitle());
            } else {
                groupViewHolder.tv_title.setText("");
            }
            // The count is shown as given plus "道", e.g. cate_num "12" becomes "12道".
            groupViewHolder.tv_collection_num.setText(group.getCate_num() +"道");
            // Only the exact string "0" grays the row; "12" or "00" get the normal colors. Both
            // branches set colors because a recycled row keeps whatever colors it had before.
            if (group.getCate_num().equals("0")) {
                SkinManager.get().setTextViewColor(groupViewHolder.tv_collection_num, R.color.color_c5c5c5);
                SkinManager.get().setTextViewColor(groupViewHolder.tv_title, R.color.color_c5c5c5);
            } else {
                SkinManager.get().setTextViewColor(groupViewHolder.tv_collection_num, R.color.color_666666);
                SkinManager.get().setTextViewColor(groupViewHolder.tv_title, R.color.color_333333);
            }
            // The arrow is re-chosen on every bind from the current expanded state, so collapsing
            // a group flips it back.
            if (isExpanded) {
                SkinManager.get().setViewBackground(groupViewHolder.iv_open_type, R.drawable.ico_ti_ku_top);
            } else {
                SkinManager.get().setViewBackground(groupViewHolder.iv_open_type, R.drawable.ico_ti_ku_down);
            }
        }
        return convertView;
    }


    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_child_matter_1, parent, false);
            childViewHolder = new ChildViewHolder(convertView);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        // Child rows read the same nested chapter list that getChildrenCount sizes, so the
        // positions line up.
        TestCenterCateChapterBean.ChapterListBean child = list.get(groupPosition).getChapter_list().get(childPosition);
        if (child != null) {
            // As with groups, an empty title clears the recycled text.
            if (!TextUtils.isEmpty(child.getTitle())) {
                childViewHolder.tv_title.setText(child.getTitle());
            } else {
                childViewHolder.tv_title.setText("");
            }
            // The same rule as for groups: only chapter_num "0" grays the title and count.
            if (child.getChapter_num().equals("0")) {
                SkinManager.get().setTextViewColor(childViewHolder.tv_collection_num, R.color.color_c5c5c5);
                SkinManager.get().setTextViewColor(childViewHolder.tv_title, R.color.color_c5c5c5);
            } else {
                SkinManager.get().setTextViewColor(childViewHolder.tv_collection_num, R.color.color_666666);
                SkinManager.get().setTextViewColor(childViewHolder.tv_title, R.color.color_333333);
            }
            childViewHolder.tv_collection_num.setText(child.getChapter_num() +"道");
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public List<TestCenterCateChapterBean> getList() {
        return this.list;
    }

    /**
     * Only swaps the reference; the list is not redrawn and the listener is not told until
     * notifyDataSetChanged is called.
     */
    public void setList(List<TestCenterCateChapterBean> testCenterExpandBeans) {
        this.list = testCenterExpandBeans;
    }

    //父ViewHolder
    private class GroupViewHolder {
        private TextView tv_title;
        private TextView tv_collection_num;
        private ImageView iv_open_type;

        /**
         * Looks up the group row's title, count and arrow views once per inflated row.
         */
        public GroupViewHolder(View view) {
            tv_title = view.findViewById(R.id.tv_title);
            tv_collection_num = view.findViewById(R.id.tv_collection_num);
            iv_open_type = view.findViewById(R.id.iv_open_type);
        }

    }

    //子ViewHolder
    private class ChildViewHolder {
        /**
         * Holds the child row's title and count views; child rows have no arrow.
         */
        private TextView tv_title;
        private TextView tv_collection_num;
        public ChildViewHolder(View view) {
            tv_title = view.findViewById(R.id.tv_title);
            tv_collection_num =view.findViewById(R.id.tv_collection_num);
        }
    }

    /**
     * Refreshes the list first, then reports emptiness. isEmpty here means no groups, so a null or
     * empty list passes true.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (onDataChangeListener != null){
            onDataChangeListener.onDataChange(isEmpty());
        }
    }

    /**
     * Callback for notifyDataSetChanged; isNull is true when there are no groups to show.
     */
    public interface OnDataChangeListener{
        void onDataChange(boolean isNull);
    }

    public void setOnDataChangeListener(OnDataChangeListener onDataChangeListener) {
        this.onDataChangeListener = onDataChangeListener;
    }
}
