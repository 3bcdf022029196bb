package com.lorlezo.module_forum.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity;
import com.lorlezo.module_forum.fragment.AnswerQuestionCommentDetailsFragment;

import org.jetbrains.annotations.NotNull;

/**
 * Hosts the comments of one answer, or the user's own comments when no faq_content_id is passed.
 */
@Route(path = "/module_forum/AnswerQuestionCommentActivity")
public class AnswerQuestionCommentActivity extends BaseFragmentActivity {
    private AnswerQuestionCommentDetailsFragment fragment = new AnswerQuestionCommentDetailsFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NotNull
    @Override
    public Fragment initFragment() {
        // The fragment reads the route extras as its arguments.
        Bundle extras = getIntent().getExtras();
        fragment.setArguments(extras != null ? extras : new Bundle());
        return fragment;
    }
}
