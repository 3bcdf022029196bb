/*
 * Feeds an ExpandableListView with a two-level subject list, where each top-level SubjectItemBean
 * is a group and the beans in its getTwoList() are its children. Group and child rows are inflated
 * once, with their views cached in a holder stored as the view's tag, and are rebound on every
 * reuse. Each row shows the bean's title and its count followed by "道", with skin-managed colours,
 * and zero-count rows are greyed out. Callers swap data with setList and then call
 * notifyDataSetChanged, which also tells an optional listener whether the adapter now has no
 * groups.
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

import com.lorlezo.lib_model.bean.tiku.SubjectItemBean;
import com.lorlezo.module_tiku.R;
import com.wind.me.xskinloader.SkinManager;

import java.util.ArrayList;
import java.util.List;

public class TiKuMySubjectExpandAdapter extends BaseExpandableListAdapter {

    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * Outer list of groups. The constructor never leaves it null, but setList stores whatever it
     * is given, including null.
     */
    private List<SubjectItemBean> list;
    /**
     * Optional; it is called after each notifyDataSetChanged.
     */
    private OnDataChangeListener onDataChangeListener;


    public TiKuMySubjectExpandAdapter(Context context, List<SubjectItemBean> list) {
        this.list = list == null ? new ArrayList<SubjectItemBean>() : list;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getGroupCount() {
        // The null check covers a null passed to setList, which then counts as zero groups.
        return list != null ? list.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose getTwoList() is null has zero children, so expanding it shows nothing.
        return list.get(groupPosition).getTwoList() != null ? list.get(groupPosition).getTwoList().size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).getTwoList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so a group's id changes when the list order changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart at 0 in each group, so child 0 of group 2 and child 0 of group 5 both
        // report 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        // Views are inflated and looked up only for a new row; a recycled row brings its holder
        // back through the tag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_group_matter_1, parent, false);
            holder = new GroupViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        final SubjectItemBean bean = list.get(groupPosition);
        if (bean != null) {
            // An empty title clears whatever text the recycled view last showed.
            if (!TextUtils.isEmpty(bean.getTitle())) {
                holder.tv_title.setText(bean.getTitle());
            } else {
                holder.tv_title.setText("");
            }
            // For example, a number of 12 displays as 12道.
            holder.tv_collection_num.setText(bean.getNumber() + "道");
            // The arrow drawable follows the expanded state and is set through SkinManager so it
            // matches the current skin.
            if (isExpanded) {
                SkinManager.get().setViewBackground(holder.iv_open_type, R.drawable.ico_ti_ku_top);
            } else {
                SkinManager.get().setViewBackground(holder.iv_open_type,R.drawable.ico_ti_ku_down);
            }
            // A zero count greys both the title and the count. Both branches set colours, so a
            // recycled row never keeps the grey from an earlier empty group.
            if(bean.getNumber() == 0){
                SkinManager.get().setTextViewColor(holder.tv_collection_num,R.color.color_c5c5c5);
                SkinManager.get().setTextViewColor(holder.tv_title,R.color.color_c5c5c5);
            }else {
                SkinManager.get().setTextViewColor(holder.tv_collection_num,R.color.color_666666);
                SkinManager.get().setTextViewColor(holder.tv_title,R.color.color_333333);
            }
        }
        return convertView;
    }

    private class GroupViewHolder {
        private TextView tv_title;
        private TextView tv_collection_num;
        private ImageView iv_open_type;

        public GroupViewHolder(View itemView) {
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_collection_num = itemView.findViewById(R.id.tv_collection_num);
            iv_open_type = itemView.findViewById(R.id.iv_open_type);
        }
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ChildViewHolder holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_child_matter_1, parent, false);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // The child bean is read straight from its group's getTwoList(), the same list
        // getChildrenCount measures.
        final SubjectItemBean bean = list.get(groupPosition).getTwoList().get(childPosition);
        if (bean != null) {
            if (!TextUtils.isEmpty(bean.getTitle())) {
                holder.tv_title.setText(bean.getTitle());
            } else {
                holder.tv_title.setText("");
            }
            // Children use the same greying rule as groups, but a nonzero child uses color_333333
            // for both texts, where a group uses color_666666 for its count.
            if(bean.getNumber() == 0){
                SkinManager.get().setTextViewColor(holder.tv_collection_num,R.color.color_c5c5c5);
                SkinManager.get().setTextViewColor(holder.tv_title,R.color.color_c5c5c5);
            }else {
                SkinManager.get().setTextViewColor(holder.tv_collection_num,R.color.color_333333);
                SkinManager.get().setTextViewColor(holder.tv_title,R.color.color_333333);
            }
            holder.tv_collection_num.setText(bean.getNumber() + "道");
        }
        return convertView;
    }

    private class ChildViewHolder {
        private TextView tv_title;
        private TextView tv_collection_num;

        public ChildViewHolder(View itemView) {
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_collection_num = itemView.findViewById(R.id.tv_collection_num);
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row can be clicked.
        return true;
    }

    public List<SubjectItemBean> getList() {
        return list;
    }

    public void setList(List<SubjectItemBean> list) {
        // This does not refresh the list; notifyDataSetChanged must follow for the change to show.
        this.list = list;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (onDataChangeListener != null) {
            // BaseExpandableListAdapter's isEmpty() is true when getGroupCount() is 0, so the
            // listener hears true after an empty or null list.
            onDataChangeListener.onDataChange(isEmpty());
        }
    }

    public void setOnDataChangeListener(OnDataChangeListener onDataChangeListener) {
        this.onDataChangeListener = onDataChangeListener;
    }

    public interface OnDataChangeListener {
        void onDataChange(boolean isEmpty);
    }
}
