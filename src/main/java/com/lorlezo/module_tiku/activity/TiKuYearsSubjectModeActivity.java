/*
 * Hosts the answering screen of a past exam paper in one fragment, and onCreate hides the default
 * layout.
 */
package com.lorlezo.module_tiku.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.lorlezo.lib_model.base.activity.BaseFragmentActivity;
import com.lorlezo.module_tiku.fragment.TiKuYearsSubjectModeFragment;

import org.jetbrains.annotations.NotNull;

/**
 * Past exam papers: answering a paper (the fragment draws its own title bar).
 */
public class TiKuYearsSubjectModeActivity extends BaseFragmentActivity {
    private TiKuYearsSubjectModeFragment fragment = new TiKuYearsSubjectModeFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHideDefaultayout();
    }

    @NotNull
    @Override
    public Fragment initFragment() {
        return fragment;
    }
}
