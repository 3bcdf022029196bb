package com.lorlezo.module_my.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorlezo.module_my.fragment.EditUserInfoFragment;

import org.jetbrains.annotations.NotNull;

/**
 * 编辑个人信息: hosts the profile page; the nickname and password pages are pushed over it.
 */
@Route(path = "/my/EditUserInfoActivity")
public class EditUserInfoActivity extends BaseUserIconActivity {

    private EditUserInfoFragment fragment = new EditUserInfoFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDefaultTitle("个人信息");
    }

    @NotNull
    @Override
    public Fragment initFragment() {
        return fragment;
    }

    @Override
    protected void onIconPicked(String path) {
        fragment.setUserIcon(path);
    }

    /**
     * The school and hospital pickers are started from this activity, so their results are passed
     * on to the profile page.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 || requestCode == 2) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
