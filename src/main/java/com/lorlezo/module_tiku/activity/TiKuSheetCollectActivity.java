/*
 * Hosts the collected questions of a question sheet in one fragment. The fragment is built with
 * the activity and returned by initFragment.
 */
package com.lorlezo.module_tiku.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity;
import com.lorlezo.module_tiku.fragment.TiKuSheetCollectFragment;

import org.jetbrains.annotations.NotNull;

/**
 * Question sheet: collected questions.
 */
@Route(path = "/module_tiku/TiKuSheetCollectActivity")
public class TiKuSheetCollectActivity extends BaseFragmentActivity {
    private TiKuSheetCollectFragment fragment = new TiKuSheetCollectFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only the base setup runs; no title is set and the default layout is not hidden here.
        super.onCreate(savedInstanceState);
    }

    @NotNull
    @Override
    public Fragment initFragment() {
        return fragment;
    }
}
