/*
 * Shows the user's collected questions in one fragment, created with the activity, under a fixed
 * title.
 */
package com.lorlezo.module_tiku.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity;
import com.lorlezo.module_tiku.fragment.TiKuMyCollectFragment;

import org.jetbrains.annotations.NotNull;

/**
 * My collected questions.
 */
@Route(path = "/tiku/MyCollectActivity")
public class MyCollectActivity extends BaseFragmentActivity {
    private TiKuMyCollectFragment fragment = new TiKuMyCollectFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is a literal, not a string resource. It is set once super.onCreate has run.
        setDefaultTitle("我的收藏");
    }

    @NotNull
    @Override
    public Fragment initFragment() {
        return fragment;
    }
}
