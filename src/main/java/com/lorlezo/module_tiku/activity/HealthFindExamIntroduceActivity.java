/*
 * Hosts the health variant of the mock exam paper introduction. One fragment instance is created
 * with the activity and returned by initFragment, while onCreate hides the default layout.
 */
package com.lorlezo.module_tiku.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity;
import com.lorlezo.module_tiku.fragment.mockao_exam.HealthFindExamIntroduceFragment;

import org.jetbrains.annotations.NotNull;

/**
 * Mock exam: paper introduction (the fragment draws its own title bar).
 */
@Route(path = "/tiku/HealthFindExamIntroduceActivity")
public class HealthFindExamIntroduceActivity extends BaseFragmentActivity {
    private HealthFindExamIntroduceFragment fragment = new HealthFindExamIntroduceFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate, so the base setup has run before the default layout is
        // hidden.
        setHideDefaultayout();
    }

    @NotNull
    @Override
    public Fragment initFragment() {
        return fragment;
    }
}
