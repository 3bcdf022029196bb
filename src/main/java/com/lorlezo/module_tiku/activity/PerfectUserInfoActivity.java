/*
 * Hosts the profile completion form in one fragment, created with the activity. initFragment
 * returns that instance, and onCreate hides the default layout.
 */
package com.lorlezo.module_tiku.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity;
import com.lorlezo.module_tiku.fragment.PerfectUserInfoFragment;

import org.jetbrains.annotations.NotNull;

/**
 * Completing the user profile (the fragment draws its own title bar).
 */
@Route(path = "/tiku/PerfectUserInfoActivity")
public class PerfectUserInfoActivity extends BaseFragmentActivity {
    /**
     * Built once per activity object, so every initFragment call returns this same fragment.
     */
    private PerfectUserInfoFragment fragment = new PerfectUserInfoFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHideDefaultayout();
    }

    @NotNull
    @Override
    public Fragment initFragment() {
        return fragment;
    }
}
