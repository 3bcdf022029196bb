/*
 * Shows each option as "key.value" with every search term colored. Nothing is bound until
 * updateSearch has supplied the terms, and updateSearch itself does not re-bind rows.
 */
package com.lorlezo.module_tiku.adapter;

import android.text.Html;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlezo.lib_model.bean.tiku.OptionBean;
import com.lorlezo.module_tiku.R;

public class TiKuRandomAdapter extends BaseQuickAdapter<OptionBean, BaseViewHolder> {

    public TiKuRandomAdapter() {
        super(R.layout.item_tiku_random);
    }

    private String[] searchs;

    public void updateSearch(String[] val) {
        this.searchs = val;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, OptionBean item) {
        if (item != null && searchs != null) {
            String title = item.getKey()+"."+item.getValue();
            // Terms are marked with placeholder characters first and turned into font tags
            // afterwards, so later terms never see the inserted markup.
            for (String s : searchs) {
                // Terms are applied in array order, so for "A.cab" with terms "ab" then "b", the b
                // is marked again inside the first match, giving nested font tags of the same
                // color.
                title = title.replace(s, "\uE000" + s + "\uE001");
            }
            title = title.replace("\uE000", "<font color=\"#f16e69\">").replace("\uE001", "</font>");
            helper.setText(R.id.tv_option, Html.fromHtml(title));
        }
    }
}
