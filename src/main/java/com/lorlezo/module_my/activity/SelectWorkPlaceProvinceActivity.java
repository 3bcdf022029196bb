/*
 * Sets the title and returns one SelectWorkPlaceProvinceFragment as the whole content; this
 * activity adds no logic of its own.
 */
package com.lorlezo.module_my.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity;
import com.lorlezo.module_my.fragment.SelectWorkPlaceProvinceFragment;

import org.jetbrains.annotations.NotNull;

/**
 * 工作单位: province, then city, then hospital; each step is pushed over the previous one.
 */
@Route(path = "/my/SelectWorkPlaceProvinceActivity")
public class SelectWorkPlaceProvinceActivity extends BaseFragmentActivity {

    /**
     * Created with the activity, so initFragment returns the same instance each time.
     */
    private SelectWorkPlaceProvinceFragment fragment = new SelectWorkPlaceProvinceFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDefaultTitle("工作单位");
    }

    @NotNull
    @Override
    public Fragment initFragment() {
        return fragment;
    }
}
