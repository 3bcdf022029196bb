/*
 * Hosts a TiKuAnswerCardRandomFragment as its only content and sets a light status bar once the
 * base onCreate returns.
 */
package com.lorlezo.module_tiku.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jaeger.library.StatusBarUtil;
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity;
import com.lorlezo.module_tiku.fragment.TiKuAnswerCardRandomFragment;

import org.jetbrains.annotations.NotNull;

/**
 * Description  :答题卡
 */
@Route(path = "/module_tiku/TiKuAnswerCardRandomActivity")
public class TiKuAnswerCardRandomActivity extends BaseFragmentActivity {

    /**
     * Kept as a field so that initFragment returns the same fragment each time.
     */
    private TiKuAnswerCardRandomFragment fragment =  new TiKuAnswerCardRandomFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Targets this activity itself and runs after the base onCreate, so it comes after the
        // base setup.
        StatusBarUtil.setLightMode(this);
    }

    @NotNull
    @Override
    public Fragment initFragment() {
        return fragment;
    }
}
