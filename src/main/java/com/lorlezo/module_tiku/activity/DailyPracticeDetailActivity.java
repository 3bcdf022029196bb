package com.lorlezo.module_tiku.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity;
import com.lorlezo.module_tiku.fragment.DailyPracticeDetailFragment2;

import org.jetbrains.annotations.NotNull;

/**
 * Daily practice: answering the questions.
 */
@Route(path = "/tiku/DailyPracticeDetailActivity")
public class DailyPracticeDetailActivity extends BaseFragmentActivity {
    private DailyPracticeDetailFragment2 fragment = new DailyPracticeDetailFragment2();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /** Leaving the practice hands its answers in; the fragment closes the screen once they are kept. */
    @Override
    public void onBackPressed() {
        fragment.submitAnswer();
    }

    @NotNull
    @Override
    public Fragment initFragment() {
        return fragment;
    }
}
