/*
 * Sets the title and returns a single MyCollectionFragment instance, which supplies all of the
 * screen's content.
 */
package com.lorlezo.module_my.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity;
import com.lorlezo.module_my.fragment.MyCollectionFragment;

import org.jetbrains.annotations.NotNull;

/**
 * 我的收藏: questions, comments, forum posts and courses under tabs.
 */
@Route(path = "/my/MyCollectionActivity")
public class MyCollectionActivity extends BaseFragmentActivity {

    /**
     * Created with the activity, so initFragment always returns the same fragment.
     */
    private MyCollectionFragment fragment = new MyCollectionFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDefaultTitle("我的收藏");
    }

    @NotNull
    @Override
    public Fragment initFragment() {
        return fragment;
    }
}
