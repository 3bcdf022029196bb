/*
 * Maps a router path to a screen that hosts one TiKuNotesFragment, returned from initFragment with
 * no setup beyond the base onCreate.
 */
package com.lorlezo.module_tiku.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity;
import com.lorlezo.module_tiku.fragment.TiKuNotesFragment;

import org.jetbrains.annotations.NotNull;

/**
 * Description  :笔记
 */
@Route(path = "/module_tiku/TiKuNotesActivity")
public class TiKuNotesActivity extends BaseFragmentActivity {
    /**
     * The same instance is returned on every initFragment call for this activity.
     */
    private TiKuNotesFragment fragment =  new TiKuNotesFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NotNull
    @Override
    public Fragment initFragment() {
        return fragment;
    }
}
