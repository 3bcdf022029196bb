/*
 * Binds ItemTiKuSearchDefaultBean rows to item_tiku_search_default through BaseQuickAdapter;
 * convert sets nothing, so every row shows the layout exactly as inflated.
 */
package com.lorlezo.module_tiku.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlezo.lib_model.bean.tiku.ItemTiKuSearchDefaultBean;
import com.lorlezo.module_tiku.R;

public class TiKuSearchDefaultAdapter extends BaseQuickAdapter<ItemTiKuSearchDefaultBean, BaseViewHolder> {
    public TiKuSearchDefaultAdapter() {
        super(R.layout.item_tiku_search_default);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ItemTiKuSearchDefaultBean item) {

    }


}
