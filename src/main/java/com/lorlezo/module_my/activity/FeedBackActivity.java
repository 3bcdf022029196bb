/*
 * Routed activity whose only work is to hide the base class's default layout and return
 * FeedBackFragment as its content.
 */
package com.lorlezo.module_my.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity;
import com.lorlezo.module_my.fragment.FeedBackFragment;

import org.jetbrains.annotations.NotNull;

/**
 * 意见反馈.
 */
@Route(path = "/my/FeedBackActivity")
public class FeedBackActivity extends BaseFragmentActivity {

    /**
     * One instance per activity, returned on every initFragment call.
     */
    private FeedBackFragment fragment = new FeedBackFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment draws its own title bar.
        setHideDefaultayout();
    }

    @NotNull
    @Override
    public Fragment initFragment() {
        return fragment;
    }
}
