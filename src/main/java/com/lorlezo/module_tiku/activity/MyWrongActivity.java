/*
 * Registers a router path and hands one TiKuMyWrongFragment, created with the activity, to the
 * base class through initFragment.
 */
package com.lorlezo.module_tiku.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity;
import com.lorlezo.module_tiku.fragment.TiKuMyWrongFragment;

import org.jetbrains.annotations.NotNull;

/**
 * Description  :错题本主页
 */
@Route(path = "/module_tiku/MyWrongActivity")
public class MyWrongActivity  extends BaseFragmentActivity {
    /**
     * The same instance is returned on each call, so any state set on it before it is shown is
     * kept.
     */
    private TiKuMyWrongFragment fragment =  new TiKuMyWrongFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NotNull
    @Override
    public Fragment initFragment() {
        return fragment;
    }
}
