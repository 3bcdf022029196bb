/*
 * Sets the title and returns one SettingFragment, which supplies the whole screen.
 */
package com.lorlezo.module_my.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity;
import com.lorlezo.module_my.fragment.SettingFragment;

import org.jetbrains.annotations.NotNull;

/**
 * 设置.
 */
@Route(path = "/my/SettingActivity")
public class SettingActivity extends BaseFragmentActivity {

    /**
     * Held in a field and returned by every initFragment call.
     */
    private SettingFragment fragment = new SettingFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDefaultTitle("设置");
    }

    @NotNull
    @Override
    public Fragment initFragment() {
        return fragment;
    }
}
