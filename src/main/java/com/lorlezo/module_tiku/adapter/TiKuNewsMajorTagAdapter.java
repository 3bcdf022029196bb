/*
 * Binds each NewsMajorBean to an item_major_tag row: the major name, shown in red on a light red
 * background when selected and in grey on a pale background otherwise.
 */
package com.lorlezo.module_tiku.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlezo.lib_model.bean.tiku.NewsMajorBean;
import com.lorlezo.module_tiku.R;
import com.wind.me.xskinloader.SkinManager;

public class TiKuNewsMajorTagAdapter extends BaseQuickAdapter<NewsMajorBean, BaseViewHolder> {

    public TiKuNewsMajorTagAdapter() {
        super(R.layout.item_major_tag);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, NewsMajorBean bean) {
        if (bean != null) {
            holder.setText(R.id.item_tv_content, bean.getMajor_name());
            // Only the exact string "1" counts as selected; null or any other value takes the
            // unselected colours. Both branches set both the text colour and the background, so a
            // reused row never keeps the other state.
            if ("1".equals(bean.getIs_select())) {
                SkinManager.get().setTextViewColor(holder.getView(R.id.item_tv_content), R.color.red_f16e69);
                SkinManager.get().setViewBackground(holder.getView(R.id.item_tv_content), R.color.red_FFECEB);
            } else {
                SkinManager.get().setTextViewColor(holder.getView(R.id.item_tv_content), R.color.color_666666);
                SkinManager.get().setViewBackground(holder.getView(R.id.item_tv_content), R.color.color_f8f8f8);
            }
        }
    }
}
