/*
 * Sets the title and returns one MyCommentFragment. Because that fragment takes its parameters
 * from the activity intent, callers must put them on the intent that starts this route.
 */
package com.lorlezo.module_my.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity;
import com.lorlezo.lib_comment.fragment.MyCommentFragment;

import org.jetbrains.annotations.NotNull;

/**
 * 我的评论: the fragment reads where_from and is_case from this activity's intent.
 */
@Route(path = "/my/MyCommentActivity")
public class MyCommentActivity extends BaseFragmentActivity {

    /**
     * Held as a field so repeated initFragment calls return one instance.
     */
    private MyCommentFragment fragment = new MyCommentFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDefaultTitle("我的评论");
    }

    @NotNull
    @Override
    public Fragment initFragment() {
        return fragment;
    }
}
