/*
 * Hosts one ExamLookBackFragment under the standard title bar, which takes the paper's name from
 * the find_exam_title extra.
 */
package com.lorlezo.module_tiku.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity;
import com.lorlezo.module_tiku.fragment.mockao_exam.ExamLookBackFragment;

import org.jetbrains.annotations.NotNull;

/**
 * Mock exam: looking back at a paper.
 */
@Route(path = "/tiku/ExamLookBackActivity")
public class ExamLookBackActivity extends BaseFragmentActivity {
    /**
     * Created with the activity; initFragment returns this same instance.
     */
    private ExamLookBackFragment fragment = new ExamLookBackFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra passes null as the title.
        setDefaultTitle(getIntent().getStringExtra("find_exam_title"));
    }

    @NotNull
    @Override
    public Fragment initFragment() {
        return fragment;
    }
}
