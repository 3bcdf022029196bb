package com.lorlezo.module_my.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity;
import com.lorlezo.lib_comment.fragment.CommentWriteNoteFragment;

import org.jetbrains.annotations.NotNull;

/**
 * Saves a comment into my notes; the fragment reads its data from this activity's intent.
 */
@Route(path = "/my/CommentWriteNoteActivity")
public class CommentWriteNoteActivity extends BaseFragmentActivity {

    private CommentWriteNoteFragment fragment = new CommentWriteNoteFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment draws its own title bar.
        setHideDefaultayout();
    }

    @NotNull
    @Override
    public Fragment initFragment() {
        return fragment;
    }
}
