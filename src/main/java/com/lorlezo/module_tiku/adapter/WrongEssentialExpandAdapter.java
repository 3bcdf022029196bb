/*
 * Backs an ExpandableListView with TestCenterCateChapterBean groups and their getChapter_list()
 * children, showing titles and question counts read straight from the beans, with no database
 * access. Group rows show cate_num and an expand or collapse arrow, and child rows show
 * chapter_num, greyed out when that count is "0".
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

public class WrongEssentialExpandAdapter extends BaseExpandableListAdapter {

    private LayoutInflater layoutInflater;
    private List<TestCenterCateChapterBean> list;
    private Context context;

    public WrongEssentialExpandAdapter(Context context, List<TestCenterCateChapterBean> list) {
        this.list = list;
        this.context=context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getGroupCount() {
        // A null list reports zero groups, so the other methods, which index the list without a
        // null check, are not reached for it.
        return list != null ? list.size() : 0;
    }

    @Override
    public int getChildrenCount(int i) {
        // The child list of each group must be non-null, since size() is called on it directly.
        return list.get(i).getChapter_list().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int i, int i1) {
        return list.get(i).getChapter_list().get(i1);
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int i, boolean isExpand, View convertView, ViewGroup viewGroup) {
        GroupViewHolder groupViewHolder;
        // Inflates only when nothing can be recycled and keeps the holder in the tag for later
        // reuse.
        if (convertView == null){
            convertView   = layoutInflater. inflate(R.layout.item_group_matter_1,viewGroup,false);
            groupViewHolder = new GroupViewHolder(convertView);
            convertView.setTag(groupViewHolder);
        }else{
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }

        // When the group bean is null, the view is returned unchanged and keeps whatever a
        // recycled row last showed.
        TestCenterCateChapterBean groupBean=list.get(i);

        if(groupBean!=null){
            if (!TextUtils.isEmpty(groupBean.getTitle())){
                groupViewHolder.tv_title.setText(groupBean.getTitle());
            }
            groupViewHolder.tv_collection_num.setText(groupBean.getCate_num()+"道");

            // The arrow is reset on every draw so that a recycled view matches this group's
            // expansion state.
            if (isExpand){
                SkinManager.get().setViewBackground(groupViewHolder.iv_open_type,R.drawable.ico_ti_ku_top);
            }else{
                SkinManager.get().setViewBackground(groupViewHolder.iv_open_type,R.drawable.ico_ti_ku_down);
            }
        }
        return convertView;
    }


    @Override
    public View getChildView(int i, int i1, boolean b, View convertView, ViewGroup viewGroup) {
        ChildViewHolder childViewHolder;
        if (convertView==null){
            convertView = layoutInflater.inflate(R.layout.item_child_matter_1,viewGroup,false);
            childViewHolder = new ChildViewHolder(convertView);
            convertView.setTag(childViewHolder);
        }else{
            childViewHolder = (ChildViewHolder)convertView.getTag();

        }

        TestCenterCateChapterBean.ChapterListBean chapterListBean = list.get(i).getChapter_list().get(i1);
        if(chapterListBean!=null){
            if (!TextUtils.isEmpty(chapterListBean.getTitle())){
                childViewHolder.tv_title.setText(chapterListBean.getTitle());
            }
            // chapter_num is compared as a string and must be non-null. A count of "0" greys both
            // texts with c5c5c5; any other count uses 666666 for the number and 333333 for the
            // title. Both branches set colors because a recycled view keeps its earlier ones.
            if(chapterListBean.getChapter_num().equals("0")){
                SkinManager.get().setTextViewColor(childViewHolder.tv_collection_num, R.color.color_c5c5c5);
                SkinManager.get().setTextViewColor(childViewHolder.tv_title, R.color.color_c5c5c5);
            }else{
                SkinManager.get().setTextViewColor(childViewHolder.tv_collection_num, R.color.color_666666);
                SkinManager.get().setTextViewColor(childViewHolder.tv_title, R.color.color_333333);
            }
            childViewHolder.tv_collection_num.setText(chapterListBean.getChapter_num()+"道");

        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }





    /***********************   ViewHolder          *************************/
    private class GroupViewHolder{
        private TextView tv_title;
        private TextView tv_collection_num;
        private ImageView iv_open_type;
        /**
         * Looks up the title, count and arrow views once per inflated group row.
         */
        public GroupViewHolder(View view){
            tv_title = view.findViewById(R.id.tv_title);
            tv_collection_num = view.findViewById(R.id.tv_collection_num);
            iv_open_type = view.findViewById(R.id.iv_open_type);

        }
    }

    private class ChildViewHolder {
        private TextView tv_title;
        private TextView tv_collection_num;

        /**
         * Looks up the title and count views once per inflated child row.
         */
        public ChildViewHolder(View view) {
            tv_title = view.findViewById(R.id.tv_title);
            tv_collection_num = view.findViewById(R.id.tv_collection_num);

        }
    }

}
