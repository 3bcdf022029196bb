package com.lorlezo.module_forum.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity;
import com.lorlezo.module_forum.fragment.EditingExperienceTabFragment;

import io.reactivex.functions.Consumer;

import org.jetbrains.annotations.NotNull;

/**
 * Hosts the experience tab editor; leaving the screen lets the fragment save the changed tabs.
 */
@Route(path = "/module_forum/EditingExperienceTabActivity")
public class EditingExperienceTabActivity extends BaseFragmentActivity {
    private EditingExperienceTabFragment fragment = new EditingExperienceTabFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar's back button also goes through the fragment, which saves changed tabs.
        setBackClick(new Consumer<Object>() {
            @Override
            public void accept(Object o) {
                fragment.back();
            }
        });
    }

    @NotNull
    @Override
    public Fragment initFragment() {
        // The fragment reads the route extras as its arguments.
        Bundle extras = getIntent().getExtras();
        fragment.setArguments(extras != null ? extras : new Bundle());
        return fragment;
    }

    @Override
    public void onBackPressed() {
        fragment.back();
    }
}
