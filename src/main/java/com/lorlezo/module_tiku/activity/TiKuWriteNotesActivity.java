/*
 * Routed screen for writing notes that hosts a TiKuWriteNotesFragment through initFragment. It
 * replaces the base class's status bar setup with an empty method.
 */
package com.lorlezo.module_tiku.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity;
import com.lorlezo.module_tiku.fragment.TiKuWriteNotesFragment;

import org.jetbrains.annotations.NotNull;

@Route(path = "/module_tiku/TiKuWriteNotesActivity")
public class TiKuWriteNotesActivity extends BaseFragmentActivity {


    private TiKuWriteNotesFragment fragment = new TiKuWriteNotesFragment();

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
     * Empty and without a super call, so none of the base class's status bar work runs for this
     * screen.
     */
    @Override
    public void setStatusBar() {
    }
}
