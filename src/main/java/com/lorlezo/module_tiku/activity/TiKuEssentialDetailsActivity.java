/*
 * Hosts one TiKuEssentialDetailsFragment and skips the base status bar setup through an empty
 * setStatusBar. It overrides onDestroy only to call the base version.
 */
package com.lorlezo.module_tiku.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity;
import com.lorlezo.module_tiku.fragment.TiKuEssentialDetailsFragment;

import org.jetbrains.annotations.NotNull;

/**
 * Describe:精选详情
 */
@Route(path = "/module_tiku/TiKuEssentialDetailsActivity")
public class TiKuEssentialDetailsActivity extends BaseFragmentActivity {
    private TiKuEssentialDetailsFragment fragment =  new TiKuEssentialDetailsFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * No replacement status bar call is made anywhere in this activity.
     */
    @Override
    public void setStatusBar() {

    }

    @NotNull
    @Override
    public Fragment initFragment() {
        return fragment;
    }

    /**
     * Only delegates to the base teardown, so it changes no behaviour.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
