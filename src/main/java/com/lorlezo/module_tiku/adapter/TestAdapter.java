/*
 * A BaseQuickAdapter of strings whose row layout comes from the constructor argument; convert
 * binds nothing, so each row shows the layout as it was inflated.
 */
package com.lorlezo.module_tiku.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class TestAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public TestAdapter(int res) {
        super(res);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {

    }
}
