/*
 * Binds EssentialBean.NumBean items into list rows, each showing the item's number followed by "
 * >"; the font scale passed to the constructor resizes that text on every bind.
 */
package com.lorlezo.module_tiku.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlezo.lib_model.bean.tiku.EssentialBean;
import com.lorlezo.module_tiku.R;

public class TiKuEssentialTrueItemAdapter extends BaseQuickAdapter<EssentialBean.NumBean, BaseViewHolder> {
    private float fontChange;

    public TiKuEssentialTrueItemAdapter(float fontChange) {
        super(R.layout.item_essential_true_listview);
        this.fontChange = fontChange;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, EssentialBean.NumBean item) {
        if (item != null) {
            // A scale of at least 1 multiplies a 12 base size, e.g. 1.5 gives 18; smaller values
            // keep the layout's size.
            if (fontChange >= 1) {
                ((TextView) helper.getView(R.id.item_tv_content)).setTextSize(12f * fontChange);
            }
            helper.setText(R.id.item_tv_content, item.getNumber() + " >");
        }
    }
}
