package com.lorlezo.module_forum.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity;
import com.lorlezo.module_forum.fragment.ExperienceItemDetailsFragment;

import org.jetbrains.annotations.NotNull;

/**
 * Hosts one experience article; the fragment draws its own title bar.
 */
@Route(path = "/module_forum/ExperienceItemDetailsActivity")
public class ExperienceItemDetailsActivity extends BaseFragmentActivity {
    private ExperienceItemDetailsFragment fragment = new ExperienceItemDetailsFragment();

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
