/*
 * Maps a router path to a screen whose only content is a TiKuAnswerCardFragment, created as a
 * field and returned unchanged from initFragment.
 */
package com.lorlezo.module_tiku.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity;
import com.lorlezo.module_tiku.fragment.TiKuAnswerCardFragment;

import org.jetbrains.annotations.NotNull;

@Route(path = "/module_tiku/TiKuAnswerCardActivity")
public class TiKuAnswerCardActivity extends BaseFragmentActivity {
    /**
     * One instance per activity; initFragment never builds a new one.
     */
    private TiKuAnswerCardFragment fragment =  new TiKuAnswerCardFragment();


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
