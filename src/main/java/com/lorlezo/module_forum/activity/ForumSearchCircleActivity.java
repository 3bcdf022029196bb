package com.lorlezo.module_forum.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity;
import com.lorlezo.module_forum.fragment.ForumSearchCircleFragment;

import org.jetbrains.annotations.NotNull;

/**
 * Hosts the circle and Q&A search; the fragment draws its own search bar.
 */
@Route(path = "/module_forum/ForumSearchCircleActivity")
public class ForumSearchCircleActivity extends BaseFragmentActivity {
    private ForumSearchCircleFragment fragment = new ForumSearchCircleFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHideDefaultayout();
    }

    @NotNull
    @Override
    public Fragment initFragment() {
        // The fragment reads the route extras as its arguments.
        Bundle extras = getIntent().getExtras();
        fragment.setArguments(extras != null ? extras : new Bundle());
        return fragment;
    }
}
