/*
 * Backs a drag-sortable grid with a list of tag beans. getView shows each title on a skinned
 * background, while exchange and removeView change the list in place and then redraw the grid.
 * Positions serve as item ids, so the ids shift after any move or removal.
 */
package com.lorlezo.lib_model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorlezo.lib_model.R;
import com.lorlezo.lib_model.bean.Forum.CategoryBean;
import com.wind.me.xskinloader.SkinManager;

import java.util.List;

/**
 * Adapter of the drag grid of chosen experience tags; it works on the caller's list, so every move
 * or remove here also changes that list.
 */
public class DragAdapter extends BaseAdapter {

    private final Context context;
    private final List<CategoryBean.CateListBean.TagsArrBean> channelList;

    public DragAdapter(Context context, List<CategoryBean.CateListBean.TagsArrBean> channelList) {
        this.context = context;
        this.channelList = channelList;
    }

    @Override
    public int getCount() {
        // A null list shows an empty grid.
        return channelList == null ? 0 : channelList.size();
    }

    @Override
    public CategoryBean.CateListBean.TagsArrBean getItem(int position) {
        return channelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when the grid offers one; only the text and background are bound
        // again.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_experience_tab_new, parent, false);
        TextView itemText = view.findViewById(R.id.tv_content_tab);
        itemText.setText(getItem(position).getTitle());
        // The background goes through SkinManager on every bind, so rows follow the skin in use.
        SkinManager.get().setViewBackground(view.findViewById(R.id.ll_item), R.drawable.item_experience_tab_bg);
        return view;
    }

    /** Moves the tag at dragPosition to dropPosition. */
    public void exchange(int dragPosition, int dropPosition) {
        // Remove-then-insert shifts the rows in between rather than swapping two: in [A,B,C,D],
        // exchange(0,2) gives [B,C,A,D].
        CategoryBean.CateListBean.TagsArrBean channel = channelList.remove(dragPosition);
        channelList.add(dropPosition, channel);
        notifyDataSetChanged();
    }

    /** Removes the tag at position. */
    public void removeView(int position) {
        channelList.remove(position);
        notifyDataSetChanged();
    }
}
