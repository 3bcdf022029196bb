/*
 * Hosts the mock exam paper introduction in the shared fragment activity. The fragment is built
 * with the activity and onCreate hides the default layout. initFragment returns that same
 * instance, and no intent extras are copied into its arguments here.
 */
package com.lorlezo.module_tiku.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity;
import com.lorlezo.module_tiku.fragment.mockao_exam.FindExamIntroduceFragment;

import org.jetbrains.annotations.NotNull;

/**
 * Mock exam: introduction of a paper (extra sheet_id); the fragment draws its own title bar.
 */
@Route(path = "/tiku/FindExamIntroduceActivity")
public class FindExamIntroduceActivity extends BaseFragmentActivity {
    private FindExamIntroduceFragment fragment = new FindExamIntroduceFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only after super.onCreate, so the base activity is set up before its default layout
        // is hidden.
        setHideDefaultayout();
    }

    @NotNull
    @Override
    public Fragment initFragment() {
        return fragment;
    }
}
