/*
 * Hosts one CustomsClearanceTextbooksFragment under the standard title bar, titled 我的收藏 when the
 * isCollect extra is true and 通关教材 otherwise.
 */
package com.lorlezo.module_tiku.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity;
import com.lorlezo.module_tiku.fragment.CustomsClearanceTextbooksFragment;

import org.jetbrains.annotations.NotNull;

/**
 * Textbook study of a sheet, or (extra isCollect) its collected sections.
 */
@Route(path = "/tiku/CustomsClearanceTextbooksActivity")
public class CustomsClearanceTextbooksActivity extends BaseFragmentActivity {
    /**
     * Created with the activity; initFragment returns this same instance.
     */
    private CustomsClearanceTextbooksFragment fragment = new CustomsClearanceTextbooksFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra counts as false, so the title falls back to 通关教材.
        setDefaultTitle(getIntent().getBooleanExtra("isCollect", false) ? "我的收藏" : "通关教材");
    }

    @NotNull
    @Override
    public Fragment initFragment() {
        return fragment;
    }
}
