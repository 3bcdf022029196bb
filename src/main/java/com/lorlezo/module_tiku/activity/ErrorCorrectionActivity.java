/*
 * Hosts the error correction fragment. It sets the status bar to light mode itself in onCreate and
 * overrides setStatusBar with an empty body, so the base status bar handling does not run.
 */
package com.lorlezo.module_tiku.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jaeger.library.StatusBarUtil;
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity;
import com.lorlezo.module_tiku.fragment.ErrorCorrectionFragment;

import org.jetbrains.annotations.NotNull;

/**
 * Description  :错题纠错
 */
@Route(path = "/module_tiku/ErrorCorrectionActivity")
public class ErrorCorrectionActivity extends BaseFragmentActivity {

    private ErrorCorrectionFragment fragment = new ErrorCorrectionFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Light mode is applied here directly, because the overridden setStatusBar does nothing.
        StatusBarUtil.setLightMode(mActivity);
    }

    /**
     * Overrides the base hook with no action, which leaves the light-mode call in onCreate as this
     * activity's only status bar setup.
     */
    @Override
    public void setStatusBar() {

    }

    @Override
    public @NotNull Fragment initFragment() {
        return this.fragment;
    }
}
