/*
 * Binds OptionBean choices into a quick-adapter list, one row per option. Each row shows
 * "key.value" in a skin-managed colour and a selected or unselected icon. The font scale is kept
 * in a field, and applyFontSizeChange replaces it and redraws every row.
 */
package com.lorlezo.module_tiku.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlezo.lib_model.bean.tiku.OptionBean;
import com.lorlezo.module_tiku.R;
import com.wind.me.xskinloader.SkinManager;

public class TiKuExamOptionsAdapter extends BaseQuickAdapter<OptionBean, BaseViewHolder> {

    private float fontChange;

    public TiKuExamOptionsAdapter(float textSize) {
        super(R.layout.item_questionoptions_listview);
        this.fontChange = textSize;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, OptionBean item) {
        if (item != null) {
            // A scale below 1 resets the text to 15, so a reused row never keeps an earlier scaled
            // size. At 1.2 the text becomes 18.
            if (fontChange >= 1) {
                ((TextView)helper.getView(R.id.item_tv_content)).setTextSize(fontChange * 15);
            } else {
                ((TextView)helper.getView(R.id.item_tv_content)).setTextSize(15);
            }
            helper.setText(R.id.item_tv_content, item.getKey() + "." + item.getValue());
            SkinManager.get().setTextViewColor(helper.getView(R.id.item_tv_content), R.color.color_333333);
            // Only "1" counts as selected; null or any other value shows the unselected icon.
            if (item.getIsSelect() != null) {
                if (item.getIsSelect().equals("1")) {
                    SkinManager.get().setImageDrawable(helper.getView(R.id.item_img_select), R.drawable.icon_options_select_yes_1);
                } else {
                    SkinManager.get().setImageDrawable(helper.getView(R.id.item_img_select), R.drawable.icon_options_select_no);
                }
            } else {
                SkinManager.get().setImageDrawable(helper.getView(R.id.item_img_select), R.drawable.icon_options_select_no);
            }
        }
    }

    public void applyFontSizeChange(float fontSizeChange){
        fontChange = fontSizeChange;
        notifyDataSetChanged();
    }
}
