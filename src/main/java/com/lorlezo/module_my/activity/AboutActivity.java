/*
 * Hosts AboutFragment under the title 关于我们. The fragment is built together with the activity, and
 * initFragment returns that same instance on every call.
 */
package com.lorlezo.module_my.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity;
import com.lorlezo.module_my.fragment.AboutFragment;

import org.jetbrains.annotations.NotNull;

/**
 * 关于我们: app information and the QQ groups.
 */
@Route(path = "/my/AboutActivity")
public class AboutActivity extends BaseFragmentActivity {

    private AboutFragment fragment = new AboutFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDefaultTitle("关于我们");
    }

    @NotNull
    @Override
    public Fragment initFragment() {
        return fragment;
    }
}
