/*
 * Hosts one FindExamDetailFragment with the base activity's default title layout hidden, as the
 * statistics screen does.
 */
package com.lorlezo.module_tiku.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity;
import com.lorlezo.module_tiku.fragment.mockao_exam.FindExamDetailFragment;

import org.jetbrains.annotations.NotNull;

/**
 * Mock exam: answering a paper (the fragment draws its own title bar).
 */
@Route(path = "/tiku/FindExamDetailActivity")
public class FindExamDetailActivity extends BaseFragmentActivity {
    /**
     * Created with the activity; initFragment returns this same instance.
     */
    private FindExamDetailFragment fragment = new FindExamDetailFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title is set here, because the default layout that would show it is hidden.
        setHideDefaultayout();
    }

    @NotNull
    @Override
    public Fragment initFragment() {
        return fragment;
    }
}
