/*
 * Hosts one FindExamFragment under the standard title bar with the fixed title 模拟考试.
 */
package com.lorlezo.module_tiku.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity;
import com.lorlezo.module_tiku.fragment.mockao_exam.FindExamFragment;

import org.jetbrains.annotations.NotNull;

/**
 * Mock exam: list of papers.
 */
@Route(path = "/tiku/FindExamActivity")
public class FindExamActivity extends BaseFragmentActivity {
    /**
     * Created with the activity; initFragment returns this same instance.
     */
    private FindExamFragment fragment = new FindExamFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fixed title; unlike the other mock exam screens, this one reads no extra.
        setDefaultTitle("模拟考试");
    }

    @NotNull
    @Override
    public Fragment initFragment() {
        return fragment;
    }
}
