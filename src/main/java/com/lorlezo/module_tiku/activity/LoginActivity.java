package com.lorlezo.module_tiku.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity;
import com.lorlezo.module_tiku.fragment.LoginByMsgCodeFragment;

import org.jetbrains.annotations.NotNull;

/**
 * Login: starts with the verification-code login; the fragments switch to password login, forgot
 * password and setting a password. The fragments draw their own title bars.
 */
@Route(path = "/tiku/LoginActivity")
public class LoginActivity extends BaseFragmentActivity {
    private LoginByMsgCodeFragment fragment = new LoginByMsgCodeFragment();
    /**
     * True while the set-password page follows a code login: the user is logged in already, so
     * back closes the screen instead of returning to the login pages.
     */
    private boolean fromLogin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHideDefaultayout();
    }

    @NotNull
    @Override
    public Fragment initFragment() {
        return fragment;
    }

    public void setFrom(boolean fromLogin) {
        this.fromLogin = fromLogin;
    }

    @Override
    public void onBackPressed() {
        if (fromLogin) {
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
