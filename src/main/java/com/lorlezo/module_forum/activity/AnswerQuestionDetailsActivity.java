/*
 * Registered as an ARouter route, the activity hosts one AnswerQuestionDetailsFragment. The
 * fragment is created with the activity and handed back from initFragment, carrying the launching
 * intent's extras.
 */
package com.lorlezo.module_forum.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity;
import com.lorlezo.module_forum.fragment.AnswerQuestionDetailsFragment;

import org.jetbrains.annotations.NotNull;

/**
 * Hosts the answers of one answerer's question list.
 */
@Route(path = "/module_forum/AnswerQuestionDetailsActivity")
public class AnswerQuestionDetailsActivity extends BaseFragmentActivity {
    /**
     * Created once per activity instance. initFragment returns this same object.
     */
    private AnswerQuestionDetailsFragment fragment = new AnswerQuestionDetailsFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NotNull
    @Override
    public Fragment initFragment() {
        // The fragment reads the route extras as its arguments.
        Bundle extras = getIntent().getExtras();
        // Starting without extras still gives the fragment a non-null, empty arguments Bundle.
        fragment.setArguments(extras != null ? extras : new Bundle());
        return fragment;
    }
}
