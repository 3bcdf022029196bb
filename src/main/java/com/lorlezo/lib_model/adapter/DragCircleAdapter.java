/*
 * Backs a drag-sortable list of category tabs with a BaseAdapter over a caller-supplied list that
 * it edits in place. exchange moves an item and records the drop slot so the next getView for that
 * slot draws a blank, selected placeholder. setRemove blanks a slot and remove then deletes it.
 * isListChanged reports whether addItem, exchange or remove has edited the list. getView reads a
 * locked count from SPUtils and disables the leading rows it covers.
 */
package com.lorlezo.lib_model.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.lorlezo.lib_model.R;
import com.lorlezo.lib_model.bean.Forum.CircleBeanTab;
import com.wind.me.xskinloader.SkinManager;

import java.util.List;

public class DragCircleAdapter extends BaseAdapter {
    private static final String TAG = "DragAdapter";
    /**
     * 是否显示底部的ITEM
     */
    private boolean isItemShow = false;
    private Context context;
    /**
     * 控制的postion
     */
    private int holdPosition;
    /**
     * 是否改变
     */
    private boolean isChanged = false;
    /**
     * 是否可见
     */
    boolean isVisible = true;
    /**
     * 可以拖动的列表
     */
    public List<CircleBeanTab.CateListBean.CateInfoBean> channelList;
    /**
     * TextView频道内容
     */
    private TextView item_text;
    /**
     * 要删除的position
     */
    public int remove_position = -1;
    /**
     * 列表是否改变
     */
    private boolean isListChanged = false;

    /**
     * 初始化数据
     *
     * @param context
     */
    public DragCircleAdapter(Context context, List<CircleBeanTab.CateListBean.CateInfoBean> channelList) {
        this.context = context;
        this.channelList = channelList;
    }

    @Override
    public int getCount() {
        // A null list counts as zero items, so an adapter built with null shows nothing.
        return null == channelList ? 0 : channelList.size();
    }

    @Override
    public CircleBeanTab.CateListBean.CateInfoBean getItem(int position) {
        // Null comes back only for a null or empty list; a position past the end of a non-empty
        // list still throws from List.get.
        if (null != channelList && channelList.size() != 0) {
            return channelList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call instead of reusing convertView, so the enabled and
        // selected states set below never carry over between positions.
        View view = LayoutInflater.from(context).inflate(R.layout.item_experience_tab_new, null);
        item_text =  view.findViewById(R.id.tv_content_tab);
        CircleBeanTab.CateListBean.CateInfoBean channel = getItem(position);
        item_text.setText(channel.getTitle());
        View itemRight = view.findViewById(R.id.ll_item);
        SkinManager.get().setViewBackground(itemRight, R.drawable.item_experience_tab_bg);
        // Positions below the stored "ex_locked_num" count are disabled; for example a value of 2
        // disables positions 0 and 1, and the default of 0 disables none.
        if (position <= SPUtils.getInstance().getInt("ex_locked_num", 0) - 1) {
            item_text.setEnabled(false);
        }
        // After exchange, the row at the drop position is shown blank, selected and enabled, even
        // if it is a locked row. Clearing isChanged here means only the first bind of that
        // position after the move is blanked.
        if (isChanged && (position == holdPosition) && !isItemShow) {
            item_text.setText("");
            item_text.setSelected(true);
            item_text.setEnabled(true);
            isChanged = false;
        }
        // While setVisible(false) is in effect, the last row is drawn as an empty selected
        // placeholder on every bind.
        if (!isVisible && (position == channelList.size() - 1)) {
            item_text.setText("");
            item_text.setSelected(true);
            item_text.setEnabled(true);
        }
        // The slot marked by setRemove shows blank text until remove() actually deletes it.
        if (remove_position == position) {
            item_text.setText("");
        }
        return view;
    }

    /**
     * 添加频道列表
     */
    public void addItem(CircleBeanTab.CateListBean.CateInfoBean channel) {
        channelList.add(channel);
        isListChanged = true;
        notifyDataSetChanged();
    }

    /**
     * 拖动变更频道排序
     */
    public void exchange(int dragPostion, int dropPostion) {
        // Recorded so that getView can blank the destination row after the move.
        holdPosition = dropPostion;
        CircleBeanTab.CateListBean.CateInfoBean channel = getItem(dragPostion);
        Log.d(TAG, "startPostion=" + dragPostion + ";endPosition=" + dropPostion);
        // Moving forward inserts after the drop index first, so removing the original lets the
        // item settle exactly at dropPostion. For example [A,B,C,D] with drag 0 and drop 2 gives
        // [A,B,C,A,D], then [B,C,A,D].
        if (dragPostion < dropPostion) {
            channelList.add(dropPostion + 1, channel);
            channelList.remove(dragPostion);
        } else {
            // Moving backward, the insert shifts the original one place right, hence the +1. For
            // example [A,B,C,D] with drag 3 and drop 1 gives [A,D,B,C,D], then [A,D,B,C].
            channelList.add(dropPostion, channel);
            channelList.remove(dragPostion + 1);
        }
        isChanged = true;
        isListChanged = true;
        notifyDataSetChanged();
    }

    /**
     * 获取频道列表
     */
    public List<CircleBeanTab.CateListBean.CateInfoBean> getChannnelLst() {
        // Returns the field itself, so edits made by the caller change what the adapter shows.
        return channelList;
    }

    /**
     * 设置删除的position
     */
    public void setRemove(int position) {
        remove_position = position;
        notifyDataSetChanged();
    }

    /**
     * 删除频道列表
     */
    public void remove() {
        // setRemove must be called first; with remove_position still at -1, List.remove(-1)
        // throws.
        channelList.remove(remove_position);
        remove_position = -1;
        isListChanged = true;
        notifyDataSetChanged();
    }

    /**
     * 删除指定位置的频道
     */
    public void removeView(int position) {
        // Unlike remove(), this leaves isListChanged unchanged.
        channelList.remove(position);
        notifyDataSetChanged();
    }

    /**
     * 设置频道列表
     */
    public void setListDate(List<CircleBeanTab.CateListBean.CateInfoBean> list) {
        // Replaces the list without calling notifyDataSetChanged, so rows refresh only when a
        // later notification arrives.
        channelList = list;
    }

    /**
     * 获取是否可见
     */
    public boolean isVisible() {
        return isVisible;
    }

    /**
     * 设置是否可见
     */
    public void setVisible(boolean visible) {
        // Read only in getView, so the change shows on the next rebind.
        isVisible = visible;
    }

    /**
     * 是否改变
     */
    public boolean isListChanged() {
        return isListChanged;
    }

    public void setShowDropItem(boolean show) {
        // When true, getView skips the drop-position placeholder.
        isItemShow = show;
    }
}
