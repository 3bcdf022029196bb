/*
 * Hosts the wrong questions of a question sheet in one fragment. The fragment is built with the
 * activity and returned by initFragment.
 */
package com.lorlezo.module_tiku.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity;
import com.lorlezo.module_tiku.fragment.TiKuSheetWrongFragment;

import org.jetbrains.annotations.NotNull;

/**
 * Question sheet: wrong questions.
 */
@Route(path = "/module_tiku/TiKuSheetWrongActivity")
public class TiKuSheetWrongActivity extends BaseFragmentActivity {
    private TiKuSheetWrongFragment fragment = new TiKuSheetWrongFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only super.onCreate runs; no title or layout change is made here.
        super.onCreate(savedInstanceState);
    }

    @NotNull
    @Override
    public Fragment initFragment() {
        return fragment;
    }
}
