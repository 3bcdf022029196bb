/*
 * Routed search screen that hosts a TiKuSearchFragment through initFragment. It also calls the
 * base class's setHideDefaultayout when it is created.
 */
package com.lorlezo.module_tiku.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity;
import com.lorlezo.module_tiku.fragment.TiKuSearchFragment;

import org.jetbrains.annotations.NotNull;

@Route(path = "/module_tiku/TiKuSearchActivity")
public class TiKuSearchActivity extends BaseFragmentActivity {
    private TiKuSearchFragment fragment = new TiKuSearchFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called only after super.onCreate has finished. No other screen in this package makes
        // this call.
        setHideDefaultayout();
    }

    @NotNull
    @Override
    public Fragment initFragment() {
        return fragment;
    }
}
