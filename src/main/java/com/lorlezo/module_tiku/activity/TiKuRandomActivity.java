/*
 * Routed screen whose only content is a TiKuRandomMergerFragment. The base BaseFragmentActivity
 * obtains it through initFragment.
 */
package com.lorlezo.module_tiku.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity;
import com.lorlezo.module_tiku.fragment.TiKuRandomMergerFragment;

import org.jetbrains.annotations.NotNull;

@Route(path = "/module_tiku/TiKuRandomActivity")
public class TiKuRandomActivity extends BaseFragmentActivity {
    /**
     * Built once with the activity, so initFragment returns this same instance on every call.
     */
    private TiKuRandomMergerFragment fragment = new TiKuRandomMergerFragment();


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
