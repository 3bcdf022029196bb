/*
 * Binds the user's default categories as tabs, showing each title with the tab background applied
 * to the item root. Items with a null or empty title are left as the layout or a recycled view had
 * them.
 */
package com.lorlezo.module_forum.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlezo.lib_model.bean.Forum.CircleBeanTab;
import com.lorlezo.module_forum.R;
import com.wind.me.xskinloader.SkinManager;

public class AddCircleMyTabAdapter extends BaseQuickAdapter<CircleBeanTab.DefaultCateBean, BaseViewHolder> {
    public AddCircleMyTabAdapter() {
        super(R.layout.item_experience_tab);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, CircleBeanTab.DefaultCateBean item) {
        if (item!=null){
            if(!StringUtils.isEmpty(item.getTitle())){
                TextView tvContentTab=holder.getView(R.id.tv_content_tab);
                holder.setText(R.id.tv_content_tab,item.getTitle());
                // The background is only set for titled items, so the skin follows the same
                // empty-title rule as the text.
                SkinManager.get().setViewBackground(holder.getView(R.id.ll_item), R.drawable.item_experience_tab_bg);
            }


        }
    }
}
