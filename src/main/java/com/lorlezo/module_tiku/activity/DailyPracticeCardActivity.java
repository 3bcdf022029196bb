/*
 * Hosts one DailyPracticeCardFragment under the standard title bar, titled with the caller's
 * "title" extra.
 */
package com.lorlezo.module_tiku.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity;
import com.lorlezo.module_tiku.fragment.DailyPracticeCardFragment;

import org.jetbrains.annotations.NotNull;

/**
 * Daily practice: answer card of a paper.
 */
@Route(path = "/tiku/DailyParcticeCardActivity")
public class DailyPracticeCardActivity extends BaseFragmentActivity {
    /**
     * Created with the activity; initFragment returns this same instance.
     */
    private DailyPracticeCardFragment fragment = new DailyPracticeCardFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passed as is, so a missing extra gives setDefaultTitle null.
        setDefaultTitle(getIntent().getStringExtra("title"));
    }

    @NotNull
    @Override
    public Fragment initFragment() {
        return fragment;
    }
}
