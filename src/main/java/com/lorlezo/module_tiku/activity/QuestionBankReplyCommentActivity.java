/*
 * Hosts the reply screen for one question bank comment, using a fragment from the comment library
 * rather than from this module.
 */
package com.lorlezo.module_tiku.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorlezo.lib_comment.fragment.QuestionBankReplyCommentFragment;
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity;

import org.jetbrains.annotations.NotNull;

/**
 * Question bank comments: one comment with its replies.
 */
@Route(path = "/tiku/QuestionBankReplyCommentActivity")
public class QuestionBankReplyCommentActivity extends BaseFragmentActivity {
    /**
     * Created with the activity and returned unchanged. No intent extras are set as its arguments
     * here, and onCreate adds nothing beyond the base setup.
     */
    private QuestionBankReplyCommentFragment fragment = new QuestionBankReplyCommentFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NotNull
    @Override
    public Fragment initFragment() {
        return fragment;
    }
}
