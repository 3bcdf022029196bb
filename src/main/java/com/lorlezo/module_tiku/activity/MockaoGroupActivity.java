/*
 * Shows the papers of one mock exam category in a single fragment. The fragment is built with the
 * activity, and its arguments are the launching intent's extras.
 */
package com.lorlezo.module_tiku.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity;
import com.lorlezo.module_tiku.fragment.mockao_exam.MockaoGroupFragment;

import org.jetbrains.annotations.NotNull;

/**
 * Mock exam: the papers of one category; the extras (category_id) become the fragment's arguments.
 */
@Route(path = "/tiku/MockaoGroupActivity")
public class MockaoGroupActivity extends BaseFragmentActivity {
    private MockaoGroupFragment fragment = new MockaoGroupFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NotNull
    @Override
    public Fragment initFragment() {
        // Sets the arguments on every initFragment call, before the instance is returned.
        // getExtras gives null when the intent carries no extras, so the arguments are null in
        // that case.
        fragment.setArguments(getIntent().getExtras());
        return fragment;
    }
}
