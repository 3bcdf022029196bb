/*
 * Opens through its router path and shows a single fragment, passing it the intent's extras or an
 * empty Bundle. onCreate adds nothing to the base class's setup.
 */
package com.lorlezo.module_forum.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity;
import com.lorlezo.module_forum.fragment.MyAnswerQuestionDetailsFragment;

import org.jetbrains.annotations.NotNull;

/**
 * Hosts the user's own questions to one answerer.
 */
@Route(path = "/module_forum/MyAnswerQuestionDetailsActivity")
public class MyAnswerQuestionDetailsActivity extends BaseFragmentActivity {
    /**
     * Created with the activity, so each call to initFragment hands back this same instance.
     */
    private MyAnswerQuestionDetailsFragment fragment = new MyAnswerQuestionDetailsFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NotNull
    @Override
    public Fragment initFragment() {
        // The fragment reads the route extras as its arguments.
        Bundle extras = getIntent().getExtras();
        // When the intent carries no extras, an empty Bundle is set so the fragment's arguments
        // are not null.
        fragment.setArguments(extras != null ? extras : new Bundle());
        return fragment;
    }
}
