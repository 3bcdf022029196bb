package com.lorlezo.module_my.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity;
import com.lorlezo.module_my.fragment.MyCouponAbandonedFragment;

import org.jetbrains.annotations.NotNull;

/**
 * 我的优惠券: hosts the coupon list fragment of this package.
 */
@Route(path = "/my/MyCouponActivity")
public class MyCouponActivity extends BaseFragmentActivity {

    private MyCouponAbandonedFragment fragment = new MyCouponAbandonedFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDefaultTitle("我的优惠券");
    }

    @NotNull
    @Override
    public Fragment initFragment() {
        return fragment;
    }
}
