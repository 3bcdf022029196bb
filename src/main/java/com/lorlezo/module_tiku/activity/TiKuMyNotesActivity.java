/*
 * Hosts the list of the user's notes in one fragment, built with the activity and returned by
 * initFragment.
 */
package com.lorlezo.module_tiku.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity;
import com.lorlezo.module_tiku.fragment.TiKuMyNotesFragment;

import org.jetbrains.annotations.NotNull;

/**
 * My notes, grouped by subject.
 */
@Route(path = "/module_tiku/TiKuMyNotesActivity")
public class TiKuMyNotesActivity extends BaseFragmentActivity {
    private TiKuMyNotesFragment fragment = new TiKuMyNotesFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only super.onCreate runs here; neither a title nor setHideDefaultayout is called.
        super.onCreate(savedInstanceState);
    }

    @NotNull
    @Override
    public Fragment initFragment() {
        return fragment;
    }
}
