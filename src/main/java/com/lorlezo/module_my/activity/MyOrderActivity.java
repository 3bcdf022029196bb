package com.lorlezo.module_my.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity;
import com.lorlezo.module_my.fragment.MyOrderFragment;

import org.jetbrains.annotations.NotNull;

/**
 * 我的订单: the order list; an order's detail page is pushed over it.
 */
@Route(path = "/my/MyOrderActivity")
public class MyOrderActivity extends BaseFragmentActivity {

    private MyOrderFragment fragment = new MyOrderFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDefaultTitle("我的订单");
    }

    @NotNull
    @Override
    public Fragment initFragment() {
        return fragment;
    }

    /** The UnionPay screen answers this activity: its result goes to the list and the detail page shown over it. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (Fragment shown : getSupportFragmentManager().getFragments()) {
            shown.onActivityResult(requestCode, resultCode, data);
        }
    }
}
