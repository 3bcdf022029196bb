/*
 * Sets the title and returns one HomePageMessageFragment, which supplies all of the screen's
 * content.
 */
package com.lorlezo.module_my.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity;
import com.lorlezo.module_my.fragment.HomePageMessageFragment;

import org.jetbrains.annotations.NotNull;

/**
 * 消息: system notices and personal messages under two tabs.
 */
@Route(path = "/my/MyMessageActivity")
public class MyMessageActivity extends BaseFragmentActivity {

    /**
     * Created with the activity and returned by every initFragment call.
     */
    private HomePageMessageFragment fragment = new HomePageMessageFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDefaultTitle("消息");
    }

    @NotNull
    @Override
    public Fragment initFragment() {
        return fragment;
    }
}
