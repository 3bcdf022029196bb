/*
 * Shows the score after a paper is handed in. The single fragment is created with the activity,
 * and onCreate hides the default layout.
 */
package com.lorlezo.module_tiku.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity;
import com.lorlezo.module_tiku.fragment.TiKuScoreFragment;

import org.jetbrains.annotations.NotNull;

/**
 * Score after handing in (the fragment draws its own title bar).
 */
@Route(path = "/module_tiku/TiKuScoreActivity")
public class TiKuScoreActivity extends BaseFragmentActivity {
    /**
     * Built once per activity object; initFragment returns this instance without setting any
     * arguments.
     */
    private TiKuScoreFragment fragment = new TiKuScoreFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHideDefaultayout();
    }

    @NotNull
    @Override
    public Fragment initFragment() {
        return fragment;
    }
}
