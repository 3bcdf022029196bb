/*
 * Hosts one TiKuQuestionDetailsExamFragment and calls setHideDefaultayout right after the base
 * onCreate. Its onSaveInstanceState skips the super call, so neither the activity's view state nor
 * its fragments' state is written to the outgoing bundle.
 */
package com.lorlezo.module_tiku.activity;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity;
import com.lorlezo.module_tiku.fragment.year_exam.TiKuQuestionDetailsExamFragment;

import org.jetbrains.annotations.NotNull;

@Route(path = "/module_tiku/TiKuExamQuestionDetailsActivity")
public class TiKuExamQuestionDetailsActivity extends BaseFragmentActivity {

    private TiKuQuestionDetailsExamFragment fragment =  new TiKuQuestionDetailsExamFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate; moving it earlier would run it before the base class's own
        // onCreate work.
        setHideDefaultayout();
    }

    @NotNull
    @Override
    public Fragment initFragment() {
        return fragment;
    }

    /**
     * Only delegates to the base teardown and adds nothing of its own.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // Intentionally does not save instance state
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
    }
}
