/*
 * Hosts one TiKuEssentialCardFragment. It overrides setStatusBar with an empty body, so the base
 * status bar setup is skipped and no other status bar call is made here.
 */
package com.lorlezo.module_tiku.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity;
import com.lorlezo.module_tiku.fragment.TiKuEssentialCardFragment;

import org.jetbrains.annotations.NotNull;

@Route(path = "/module_tiku/TiKuEssentialCardActivity")
public class TiKuEssentialCardActivity extends BaseFragmentActivity {
    private TiKuEssentialCardFragment fragment =  new TiKuEssentialCardFragment();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Left empty, and unlike the error correction screen, onCreate adds no status bar call in its
     * place.
     */
    @Override
    public void setStatusBar() {

    }

    @NotNull
    @Override
    public Fragment initFragment() {
        return fragment;
    }
}
