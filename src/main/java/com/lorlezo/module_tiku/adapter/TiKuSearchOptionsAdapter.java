package com.lorlezo.module_tiku.adapter;

import android.text.Html;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlezo.lib_model.bean.tiku.OptionBean;
import com.lorlezo.module_tiku.R;

public class TiKuSearchOptionsAdapter extends BaseQuickAdapter<OptionBean, BaseViewHolder> {

    private String[] searchs;

    public void updateSearch(String[] search) {
        searchs= search;
    }

    public TiKuSearchOptionsAdapter() {
        super(R.layout.item_tiku_search_options);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, OptionBean item) {
        // Nothing is bound until updateSearch has been called, so recycled rows keep their old
        // text until then.
        if (item == null || searchs == null) {
            return;
        }
        String option_text = item.getKey() + "." + item.getValue();
        for (int i = 0; i < searchs.length; i++) {
            String s = searchs[i];
            // Skip a term that an earlier term contains; wrapping it again would nest markers
            // inside an existing highlight.
            if (!oldContain(i, s)) {
                option_text = option_text.replace(s, "\uE000" + s + "\uE001");
            }
        }
        // "\uE000" and "\uE001" are private-use markers swapped for font tags, so ordinary
        // characters in the option text are left as they are.
        String highlight_option_text = option_text.replace("\uE000", "<font color=\"#f16e69\">").replace("\uE001", "</font>");
        helper.setText(R.id.tv_option, Html.fromHtml(highlight_option_text));
    }

    // Whether an earlier search term already contains this one
    private boolean oldContain(int index, String s) {
        for (int j = 0; j < index; j++) {
            if (searchs[j].contains(s)) {
                return true;
            }
        }
        return false;
    }


}
