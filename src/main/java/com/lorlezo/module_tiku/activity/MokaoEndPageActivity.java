/*
 * Shows the end page after a mock paper is handed in. The fragment comes from the fragment's
 * companion factory rather than from a field.
 */
package com.lorlezo.module_tiku.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity;
import com.lorlezo.module_tiku.fragment.mockao_exam.MokaoEndPageFragment;

import org.jetbrains.annotations.NotNull;

/**
 * Mock exam: end page after handing in a paper.
 */
@Route(path = "/tiku/MokaoEndPageActivity")
public class MokaoEndPageActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NotNull
    @Override
    public Fragment initFragment() {
        // A new fragment is made on each call. The from extra defaults to 0 when the intent has
        // none.
        return MokaoEndPageFragment.Companion.getInstance(getIntent().getIntExtra("from", 0));
    }
}
