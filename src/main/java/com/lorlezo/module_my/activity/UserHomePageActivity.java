package com.lorlezo.module_my.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity;
import com.lorlezo.lib_comment.fragment.UserHomePageFragment;

import org.jetbrains.annotations.NotNull;

/**
 * A user's home page; the fragment reads the user's fields from this activity's intent.
 */
@Route(path = "/my/UserHomePageActivity")
public class UserHomePageActivity extends BaseFragmentActivity {

    private UserHomePageFragment fragment = new UserHomePageFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment draws its own title bar.
        setHideDefaultayout();
    }

    @NotNull
    @Override
    public Fragment initFragment() {
        return fragment;
    }
}
