/*
 * Backs a grid of category tabs with a list that the caller owns and the adapter edits in place.
 * Each cell shows the tab title with skinned colors, plus a delete icon that is visible only while
 * addTab is on. Drag support works through one hidden position: hideView hides a cell, swapView
 * moves the dragged entry and keeps it hidden at its new index, and showHideView reveals every
 * cell again. Every change calls notifyDataSetChanged so the grid redraws.
 */
package com.lorlezo.module_forum.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlezo.lib_model.bean.Forum.CircleBeanTab;
import com.lorlezo.module_forum.R;
import com.wind.me.xskinloader.SkinManager;

import java.util.List;

public class CircleGridViewAdapter extends BaseAdapter {

    private Context context;
    private List<CircleBeanTab.CateListBean.CateInfoBean> strList;
    /**
     * Index of the cell drawn as GONE; -1 matches no position, so every cell is shown.
     */
    private int hidePosition = -1;
    /**
     * When true, every cell shows its delete icon; set through notifyDataChanged.
     */
    boolean addTab = false;

    public CircleGridViewAdapter(Context context,
                                 List<CircleBeanTab.CateListBean.CateInfoBean> strList) {
        this.context = context;
        this.strList = strList;
    }

    @Override
    public int getCount() {
        return strList.size();
    }

    @Override
    public CircleBeanTab.CateListBean.CateInfoBean getItem(int position) {
        return strList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Standard holder pattern: the child views are looked up once when the cell is inflated,
        // then taken from the tag when the view is reused.
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_experience_tab, null);
            holder = new ViewHolder();
            holder.tv_content_tab = convertView.findViewById(R.id.tv_content_tab);
            holder.iv_add_tab = convertView.findViewById(R.id.iv_add_tab);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CircleBeanTab.CateListBean.CateInfoBean cateInfoBean = strList.get(position);

        if (cateInfoBean != null) {
            holder.tv_content_tab.setText(cateInfoBean.getTitle());
            SkinManager.get().setTextViewColor(holder.tv_content_tab, R.color.gray_666666);
            SkinManager.get().setViewBackground(holder.tv_content_tab, R.drawable.forum_circle_title_tab_bg_n);

            // INVISIBLE rather than GONE keeps the icon's space, so the cell keeps the same size
            // in both modes.
            if (addTab) {
                holder.iv_add_tab.setVisibility(View.VISIBLE);
            } else {
                holder.iv_add_tab.setVisibility(View.INVISIBLE);
            }
            SkinManager.get().setViewBackground(holder.iv_add_tab, R.drawable.ico_del_edit);
        }

        // The view's id becomes its position, so the id changes whenever the cell is reused for
        // another index.
        convertView.setId(position);

        if (position != hidePosition) {
            convertView.setVisibility(View.VISIBLE);
        } else {
            convertView.setVisibility(View.GONE);
        }
        return convertView;
    }

    static class ViewHolder {
        TextView tv_content_tab;
        ImageView iv_add_tab;

    }

    public void hideView(int pos) {
        hidePosition = pos;
        notifyDataSetChanged();
    }

    public void showHideView() {
        hidePosition = -1;
        notifyDataSetChanged();
    }

    public void removeView(int pos) {
        strList.remove(pos);
        notifyDataSetChanged();
    }

    public void notifyDataChanged(boolean addTabPud) {
        addTab = addTabPud;
        notifyDataSetChanged();
    }

    /**
     * Moves the dragged entry to destPos. Example with [A,B,C,D,E], dragging 1 to 3: B is added at
     * 4 and index 1 is removed, giving [A,C,D,B,E]. Dragging 3 to 1: D is added at 1 and index 4
     * is removed, giving [A,D,B,C,E].
     */
    public void swapView(int draggedPos, int destPos) {
        if (draggedPos < destPos) {
            strList.add(destPos + 1, getItem(draggedPos));
            strList.remove(draggedPos);
        } else if (draggedPos > destPos) {
            strList.add(destPos, getItem(draggedPos));
            strList.remove(draggedPos + 1);
        }
        // The moved entry stays hidden at its new index until showHideView is called. Equal
        // positions leave the list as it is but still hide destPos.
        hidePosition = destPos;
        notifyDataSetChanged();
    }

}
