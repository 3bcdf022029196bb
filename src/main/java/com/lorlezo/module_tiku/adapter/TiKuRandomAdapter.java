/*
 * Shows each option as its key, a dot and its value, with every occurrence of each search term
 * wrapped in a red font tag and rendered as HTML.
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

    /**
     * Until a non-null array is set, convert binds nothing.
     */
    public void updateSearch(String[] val) {
        this.searchs = val;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, OptionBean item) {
        if (item != null && searchs != null) {
            String title = item.getKey()+"."+item.getValue();
            // Terms are applied in array order on the growing string. For example, A.apple with
            // the term apple becomes A.<font color="#f16e69">apple</font>.
            for (String s : searchs) {
                title = title.replace(s, "<font color=\"#f16e69\">" + s + "</font>");
            }
            helper.setText(R.id.tv_option, Html.fromHtml(title));
        }
    }
}
