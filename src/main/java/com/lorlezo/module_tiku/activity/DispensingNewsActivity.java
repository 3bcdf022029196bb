/*
 * Registers a router path for a screen whose only content is a DispensingNewsFragment, which it
 * hands to the base activity through initFragment.
 */
package com.lorlezo.module_tiku.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity;
import com.lorlezo.module_tiku.fragment.DispensingNewsFragment;

import org.jetbrains.annotations.NotNull;

@Route(path = "/module_tiku/DispensingNewsActivity")
public class DispensingNewsActivity extends BaseFragmentActivity {

    /**
     * Created with the activity, so every initFragment call on this activity returns this same
     * instance rather than a new one.
     */
    private DispensingNewsFragment fragment = new DispensingNewsFragment();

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
