/*
 * Hosts the answer card of a question sheet in one fragment. The fragment is built with the
 * activity and returned unchanged by initFragment.
 */
package com.lorlezo.module_tiku.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity;
import com.lorlezo.module_tiku.fragment.TiKuSheetAnswerCardFragment;

import org.jetbrains.annotations.NotNull;

/**
 * Question sheet: answer card.
 */
@Route(path = "/module_tiku/TiKuSheetAnswerCardActivity")
public class TiKuSheetAnswerCardActivity extends BaseFragmentActivity {
    private TiKuSheetAnswerCardFragment fragment = new TiKuSheetAnswerCardFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only the base setup runs; neither a title nor setHideDefaultayout is called here.
        super.onCreate(savedInstanceState);
    }

    @NotNull
    @Override
    public Fragment initFragment() {
        return fragment;
    }
}
