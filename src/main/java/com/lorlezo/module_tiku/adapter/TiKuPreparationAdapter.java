/*
 * Renders a list of label strings in which the row whose adapter position equals the stored index
 * is drawn as selected, with a highlighted background, white text and a visible check icon. Every
 * other row gets the plain style with the icon hidden. notifyChanged moves the selection.
 */
package com.lorlezo.module_tiku.adapter;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlezo.module_tiku.R;
import com.wind.me.xskinloader.SkinManager;

public class TiKuPreparationAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * Index of the selected row; an index outside the list leaves every row unselected.
     */
    private int position = 0;
    private Context context;

    public TiKuPreparationAdapter(Context context, int position) {
        super(R.layout.item_sai_xuan_question);
        this.context = context;
        this.position = position;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {
        // An empty string skips binding entirely, so a recycled row keeps its earlier text and
        // style.
        if (!TextUtils.isEmpty(item)) {
            helper.setText(R.id.tv_title,item);
            if (position == helper.getAdapterPosition()) {
                LogUtils.d("current position ------>" + position);
                SkinManager.get().setViewBackground(helper.getView(R.id.tv_title), R.drawable.lable_selected_bg);
                SkinManager.get().setTextViewColor(helper.getView(R.id.tv_title), R.color.white_ffffff);
                // Here setGone takes a visibility flag, so true shows the check icon on the
                // selected row.
                helper.setGone(R.id.selected_icon,true);
            } else {
                SkinManager.get().setViewBackground(helper.getView(R.id.tv_title), R.drawable.item_experience_tab_bg);
                SkinManager.get().setTextViewColor(helper.getView(R.id.tv_title), R.color.color_999999);
                helper.setGone(R.id.selected_icon,false);
            }
        }
    }

    /**
     * Every row is rebound because the previously selected row also needs restyling. For example,
     * notifyChanged(2) highlights the third row and clears the old one.
     */
    public void notifyChanged(int currentIndex) {
        this.position = currentIndex;
        notifyDataSetChanged();
    }
}
