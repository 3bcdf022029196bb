/*
 * Binds content-category tabs into a grid or list of rows, showing each title with the normal
 * (unhighlighted) tab skin. A single adapter-wide edit flag, set through notifyDataChanged,
 * decides whether every row shows its add icon.
 */
package com.lorlezo.module_forum.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlezo.lib_model.bean.Forum.CircleBeanTab;
import com.lorlezo.module_forum.R;
import com.wind.me.xskinloader.SkinManager;

public class AddCircleContentTabAdapter extends BaseQuickAdapter<CircleBeanTab.CateListBean.CateInfoBean, BaseViewHolder> {
    /**
     * Read on every bind. It starts false, so add icons stay hidden until notifyDataChanged(true)
     * is called.
     */
    private boolean isEdit;
    public AddCircleContentTabAdapter() {
        super(R.layout.item_experience_tab);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, CircleBeanTab.CateListBean.CateInfoBean item) {
        if (item!=null){
            if(!StringUtils.isEmpty(item.getTitle())){
                holder.setText(R.id.tv_content_tab,item.getTitle());
            }
            if (isEdit){
                holder.getView(R.id.iv_add_tab).setVisibility(View.VISIBLE);
            }else {
                // INVISIBLE rather than GONE keeps the icon's space, so a row's width does not
                // change when edit mode toggles.
                holder.getView(R.id.iv_add_tab).setVisibility(View.INVISIBLE);
            }
            // Always the normal background and grey text: this adapter has no selected state,
            // unlike the title-tab adapter.
            SkinManager.get().setViewBackground(holder.getView(R.id.tv_content_tab), R.drawable.forum_circle_title_tab_bg_n);
            SkinManager.get().setTextViewColor(holder.getView(R.id.tv_content_tab),R.color.color_666666);
        }

    }
    /**
     * Stores the flag, then rebinds every row so each convert call picks up the new visibility.
     */
    public void notifyDataChanged(boolean b){
        isEdit=b;
        notifyDataSetChanged();
    }
}
