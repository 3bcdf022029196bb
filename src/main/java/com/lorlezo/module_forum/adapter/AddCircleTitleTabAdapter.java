/*
 * Binds a row of category title tabs and highlights exactly one of them by adapter position. The
 * host picks the highlighted tab through notifyDataChanged, which stores the position and rebinds
 * every row so the old highlight is cleared.
 */
package com.lorlezo.module_forum.adapter;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlezo.lib_model.bean.Forum.CircleBeanTab;
import com.lorlezo.module_forum.R;
import com.wind.me.xskinloader.SkinManager;

public class AddCircleTitleTabAdapter extends BaseQuickAdapter<CircleBeanTab.CateListBean, BaseViewHolder> {
    /**
     * Adapter position of the highlighted tab. It defaults to 0, so the first tab is highlighted
     * until notifyDataChanged is called. A value matching no position, such as -1, highlights
     * none.
     */
    private int mark;
    public AddCircleTitleTabAdapter() {
        super(R.layout.item_add_circle_title_tab);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, CircleBeanTab.CateListBean item) {
        if (item!=null){
            if(!StringUtils.isEmpty(item.getTitle())){
                holder.setText(R.id.tv_add_title,item.getTitle());
            }
            // Compared against the holder's current position on each bind. For example, with
            // mark=2 the third row gets the _h background and light text, and every other row gets
            // the normal look.
            if (mark==holder.getAdapterPosition()){
                SkinManager.get().setViewBackground(holder.getView(R.id.tv_add_title), R.drawable.forum_circle_title_tab_bg_h);
                SkinManager.get().setTextViewColor(holder.getView(R.id.tv_add_title),R.color.color_f6f6f6);
            }else {
                SkinManager.get().setViewBackground(holder.getView(R.id.tv_add_title), R.drawable.forum_circle_title_tab_bg_n);
                SkinManager.get().setTextViewColor(holder.getView(R.id.tv_add_title),R.color.color_666666);
            }
        }

    }
    /**
     * A full rebind is needed because both the previously highlighted row and the new one must be
     * redrawn.
     */
    public void notifyDataChanged(int mark){
        this.mark=mark;
        notifyDataSetChanged();
    }
}
