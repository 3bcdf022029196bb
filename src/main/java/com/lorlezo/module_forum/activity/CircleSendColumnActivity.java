/*
 * Launched by its ARouter route, the activity hosts a CircleSendColumnFragment. The fragment is
 * created as a field and returned from initFragment with the launching intent's extras as its
 * arguments.
 */
package com.lorlezo.module_forum.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity;
import com.lorlezo.module_forum.fragment.CircleSendColumnFragment;

import org.jetbrains.annotations.NotNull;

/**
 * Hosts the column choice of a new circle post.
 */
@Route(path = "/module_forum/CircleSendColumnActivity")
public class CircleSendColumnActivity extends BaseFragmentActivity {
    /**
     * Created with the activity. initFragment returns exactly this object.
     */
    private CircleSendColumnFragment fragment = new CircleSendColumnFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NotNull
    @Override
    public Fragment initFragment() {
        // The fragment reads the route extras as its arguments.
        Bundle extras = getIntent().getExtras();
        // When the intent carries no extras, the fragment receives an empty Bundle, so its
        // arguments are never null.
        fragment.setArguments(extras != null ? extras : new Bundle());
        return fragment;
    }
}
