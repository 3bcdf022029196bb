/*
 * Hosts one FindExamAnswerCardFragment under the standard title bar, titled from the
 * find_exam_title extra like the look-back screen.
 */
package com.lorlezo.module_tiku.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity;
import com.lorlezo.module_tiku.fragment.mockao_exam.FindExamAnswerCardFragment;

import org.jetbrains.annotations.NotNull;

/**
 * Mock exam: answer card; a tapped question goes back with current_exam_position.
 */
@Route(path = "/tiku/FindExamAnswerCardActivity")
public class FindExamAnswerCardActivity extends BaseFragmentActivity {
    /**
     * Created with the activity; initFragment returns this same instance.
     */
    private FindExamAnswerCardFragment fragment = new FindExamAnswerCardFragment();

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
