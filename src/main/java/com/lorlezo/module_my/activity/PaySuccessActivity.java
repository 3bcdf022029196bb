/*
 * Sets the title and returns a single PaySuccessFragment as the whole content; this activity
 * passes no data to it.
 */
package com.lorlezo.module_my.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity;
import com.lorlezo.module_my.fragment.PaySuccessFragment;

import org.jetbrains.annotations.NotNull;

/**
 * 支付成功: the result page after a course order is paid.
 */
@Route(path = "/my/PaySuccessActivity")
public class PaySuccessActivity extends BaseFragmentActivity {

    /**
     * Held in a field, so every initFragment call returns the same instance.
     */
    private PaySuccessFragment fragment = new PaySuccessFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDefaultTitle("支付成功");
    }

    @NotNull
    @Override
    public Fragment initFragment() {
        return fragment;
    }
}
