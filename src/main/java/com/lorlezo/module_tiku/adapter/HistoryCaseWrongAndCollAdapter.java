/*
 * Feeds an ExpandableListView with a two-level chapter tree. Each ChapterBean in the list is a
 * group row, and the entries from its getChapterTwo() are that group's child rows. Group and child
 * views are inflated once and then reused through a holder kept in the view's tag. Both kinds of
 * row show a title and a question count followed by "道", and both texts are greyed out when the
 * count is not positive. setList swaps in a new list, turning null into an empty one, and redraws;
 * getList returns whatever was last set.
 */
package com.lorlezo.module_tiku.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlezo.lib_model.bean.tiku.ChapterBean;
import com.lorlezo.module_tiku.R;
import com.wind.me.xskinloader.SkinManager;

import java.util.ArrayList;
import java.util.List;

public class HistoryCaseWrongAndCollAdapter extends BaseExpandableListAdapter {
    /**
     * Held by reference, not copied, and null when the constructor receives null.
     */
    private List<ChapterBean> list;
    private LayoutInflater layoutInflater;


    public HistoryCaseWrongAndCollAdapter(Context context, List<ChapterBean> list) {
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }


    @Override
    public int getGroupCount() {
        // A null list reports zero groups, so the list view asks for no rows.
        return list == null ? 0 : list.size();

    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Child positions index straight into the chapter's second-level list, as in getChild and
        // getChildView.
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
        // The chapter's row id, so an expanded group follows its chapter when a refresh reorders
        // or drops chapters.
        return list.get(groupPosition).getId();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are positions within their group, so a child keeps its id only while its
        // group's list keeps the same order.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Declaring stable ids makes the list view match items by getGroupId and getChildId across
        // notifyDataSetChanged rather than by position.
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder = null;
        // The first bind for a row inflates the layout and stores its holder in the tag; recycled
        // views reuse that holder instead of searching for views again.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_group_matter_1, parent, false);
            holder = new GroupViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        ChapterBean matterBean = list.get(groupPosition);
        holder.tv_title.setText(matterBean.getTitle());
        // Both colours are set on every bind because a recycled view keeps its old colours. For
        // example, question_num 0 gives grey title and count, while 5 gives a dark title, a
        // mid-grey "5道".
        if (matterBean.getQuestion_num() > 0) {
            SkinManager.get().setTextViewColor(holder.tv_title, R.color.color_333333);
            SkinManager.get().setTextViewColor(holder.tv_collection_num, R.color.color_666666);
        } else {
            SkinManager.get().setTextViewColor(holder.tv_title, R.color.color_c5c5c5);
            SkinManager.get().setTextViewColor(holder.tv_collection_num, R.color.color_c5c5c5);
        }
        holder.tv_collection_num.setText(matterBean.getQuestion_num() + "道");
        // Visibility is reset on every bind, so a reused view always shows the count and hides the
        // open indicator.
        holder.tv_collection_num.setVisibility(View.VISIBLE);
        holder.iv_open_type.setVisibility(View.GONE);
        return convertView;
    }

    @SuppressLint("CheckResult")
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder = null;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_child_matter_1, parent, false);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        ChapterBean grandsonBean = list.get(groupPosition).getChapterTwo().get(childPosition);
        holder.tv_title.setText(grandsonBean.getTitle());
        if (grandsonBean.getQuestion_num() > 0) {
            SkinManager.get().setTextViewColor(holder.tv_title, R.color.color_333333);
            SkinManager.get().setTextViewColor(holder.tv_collection_num, R.color.color_666666);
        } else {
            SkinManager.get().setTextViewColor(holder.tv_title, R.color.color_c5c5c5);
            SkinManager.get().setTextViewColor(holder.tv_collection_num, R.color.color_c5c5c5);
        }
        // Unlike the group row, the child row changes no visibility; it keeps whatever its layout
        // sets.
        holder.tv_collection_num.setText(grandsonBean.getQuestion_num() + "道");
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    /**
     * getGroupView reads only tv_title, tv_collection_num and iv_open_type from this holder.
     */
    private class GroupViewHolder {
        private TextView tv_title;
        private TextView tv_num;
        ImageView iv_open_type;
        TextView img_continue;
        ProgressBar progress_bar_h;
        TextView tv_lock;
        TextView tv_collection_num;

        public GroupViewHolder(View itemView) {
            this.tv_title = itemView.findViewById(R.id.tv_title);
            this.tv_num = itemView.findViewById(R.id.tv_num);
            this.iv_open_type = itemView.findViewById(R.id.iv_open_type);
            this.tv_lock = itemView.findViewById(R.id.tv_lock);
            this.tv_collection_num = itemView.findViewById(R.id.tv_collection_num);
        }
    }

    /**
     * getChildView reads only tv_title and tv_collection_num from this holder.
     */
    private class ChildViewHolder {
        TextView tv_title;
        TextView tv_num;
        TextView img_continue;
        ProgressBar progress_bar_h;
        LinearLayout ll_tiku_matter_item;
        TextView tv_collection_num;
        RelativeLayout childRootView;

        public ChildViewHolder(View itemView) {
            this.tv_title = itemView.findViewById(R.id.tv_title);
            this.tv_num = itemView.findViewById(R.id.tv_num);
            this.img_continue = itemView.findViewById(R.id.img_continue);
            this.progress_bar_h = itemView.findViewById(R.id.progress_bar_h);
            this.ll_tiku_matter_item = itemView.findViewById(R.id.ll_tiku_matter_item);
            this.tv_collection_num = itemView.findViewById(R.id.tv_collection_num);
            this.childRootView = itemView.findViewById(R.id.child_root_view);

        }
    }


    public List<ChapterBean> getList() {
        return list;
    }

    public void setList(List<ChapterBean> list) {
        // A null list becomes an empty ArrayList, so later calls never see null after setList.
        // notifyDataSetChanged then makes the list view re-query counts and rebind rows.
        if(list!=null){
            this.list = list;
        }else{
            this.list = new ArrayList<>();
        }
        notifyDataSetChanged();
    }
}
