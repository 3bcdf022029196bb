/*
 * Shows EditUserInfoSingleFragment under a fixed title. Through the BaseUserIconActivity flow, the
 * cache path of a newly taken or picked avatar is handed to that same fragment via setUserIcon.
 */
package com.lorlezo.module_my.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorlezo.module_my.fragment.EditUserInfoSingleFragment;

import org.jetbrains.annotations.NotNull;

/**
 * 修改昵称和头像.
 */
@Route(path = "/my/EditUserInfoSingleActivity")
public class EditUserInfoSingleActivity extends BaseUserIconActivity {

    private EditUserInfoSingleFragment fragment = new EditUserInfoSingleFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDefaultTitle("编辑资料");
    }

    @NotNull
    @Override
    public Fragment initFragment() {
        return fragment;
    }

    @Override
    protected void onIconPicked(String path) {
        // Called only after the image file has been written without error.
        fragment.setUserIcon(path);
    }
}
