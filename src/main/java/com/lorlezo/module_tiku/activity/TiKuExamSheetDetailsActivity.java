/*
 * Hosts one TiKuExamSheetDetailFragment and chooses the status bar icon mode from the app's
 * night-mode setting when the activity is created.
 */
package com.lorlezo.module_tiku.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jaeger.library.StatusBarUtil;
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity;
import com.lorlezo.lib_model.util.NightModeUtil;
import com.lorlezo.module_tiku.fragment.TiKuExamSheetDetailFragment;

import org.jetbrains.annotations.NotNull;

@Route(path = "/module_tiku/TiKuExamSheetDetailsActivity")
public class TiKuExamSheetDetailsActivity extends BaseFragmentActivity {
    private TiKuExamSheetDetailFragment fragment =  new TiKuExamSheetDetailFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Night mode gets light mode and day gets dark mode. The check runs only once in onCreate,
        // so a theme change while the screen is open is not picked up here unless the activity is
        // recreated.
        if (NightModeUtil.isNightMode()) {
            StatusBarUtil.setLightMode(this);
        } else {
            StatusBarUtil.setDarkMode(this);
        }

    }

    @NotNull
    @Override
    public Fragment initFragment() {
        return fragment;
    }
}
