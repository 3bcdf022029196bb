/*
 * Hosts the past-case list of wrong or collected questions in one fragment, built with the
 * activity. The screen title is chosen from the intent's type extra before the fragment is shown.
 */
package com.lorlezo.module_tiku.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity;
import com.lorlezo.module_tiku.R;
import com.lorlezo.module_tiku.fragment.HistoryCaseWrongAndCollFragment;

import org.jetbrains.annotations.NotNull;

/**
 * Past cases: wrong questions (type 1) or collected questions (type 2).
 */
@Route(path = "/tiku/HistoryCaseWrongAndCollActivity")
public class HistoryCaseWrongAndCollActivity extends BaseFragmentActivity {
    private HistoryCaseWrongAndCollFragment fragment = new HistoryCaseWrongAndCollFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title below reads extra type with a default of 1. A missing type, or any value other
        // than 2 (say 3), gives the wrong-questions title; only 2 gives the collected title.
        super.onCreate(savedInstanceState);
        // type 1: wrong questions, 2: collected questions
        setDefaultTitle(getString(getIntent().getIntExtra("type", 1) == 2 ? R.string.my_coll : R.string.my_wrong));
    }

    @NotNull
    @Override
    public Fragment initFragment() {
        // Returns the instance built with the activity; the intent extras are not set as its
        // arguments here.
        return fragment;
    }
}
