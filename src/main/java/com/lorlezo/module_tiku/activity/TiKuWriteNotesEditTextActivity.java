/*
 * Routed screen that hosts a TiKuWriteNotesEditTextFragment through initFragment. It replaces the
 * base class's status bar setup with an empty method.
 */
package com.lorlezo.module_tiku.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity;
import com.lorlezo.module_tiku.fragment.TiKuWriteNotesEditTextFragment;

import org.jetbrains.annotations.NotNull;

@Route(path = "/module_tiku/TiKuWriteNotesEditTextActivity")
public class TiKuWriteNotesEditTextActivity extends BaseFragmentActivity {

    private TiKuWriteNotesEditTextFragment fragment = new TiKuWriteNotesEditTextFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NotNull
    @Override
    public Fragment initFragment() {
        return fragment;
    }


    /**
     * Empty and without a super call, so the base class's status bar setup is skipped whenever it
     * would be invoked.
     */
    @Override
    public void setStatusBar() {
    }
}
