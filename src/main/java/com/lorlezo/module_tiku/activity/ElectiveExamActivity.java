/*
 * Hosts the elective exam screen, picks one of two fragments at startup from an app key, and
 * slides in and out with custom animations. A fragment can call preventBackEvent to lock the back
 * key. Nothing here unlocks it again. After the lock, back presses only show the stored message,
 * or do nothing when it is empty.
 */
package com.lorlezo.module_tiku.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.utils.TextUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity;
import com.lorlezo.lib_model.util.Util;
import com.lorlezo.module_tiku.R;
import com.lorlezo.module_tiku.fragment.ElectiveExamFragment;
import com.lorlezo.module_tiku.fragment.ElectiveExamFragmentMerger;

import org.jetbrains.annotations.NotNull;

@Route(path = "/module_tiku/ElectiveExamActivity")
public class ElectiveExamActivity extends BaseFragmentActivity {
    /**
     * Returned only when the merger key is not "1"; otherwise this instance is never used.
     */
    private ElectiveExamFragment fragment =  new ElectiveExamFragment();
    /**
     * Set true only by preventBackEvent; no code here sets it back to false.
     */
    private boolean preventBack = false;
    private String msg = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Plays the enter animation; finish() plays the matching exit pair.
        overridePendingTransition(R.anim.activity_anim_in_left, R.anim.activity_anim_in_right);
    }

    @NotNull
    @Override
    public Fragment initFragment() {
        // The key must equal exactly "1" to choose the merged fragment; any other value selects
        // the standard one.
        if (Util.INSTANCE.getAppKey(mActivity, Util.APPKEYTYPE.IS_MERGER).equals("1")) {
            return new ElectiveExamFragmentMerger();
        }else {
            return fragment;
        }
    }

    /**
     * Hides the default back control and keeps msg for later back presses to toast.
     */
    public void preventBackEvent(String msg) {
        hideDefaultBack();
        preventBack = true;
        this.msg = msg;
    }

    @Override
    public void onBackPressed() {
        if (!preventBack) {
            super.onBackPressed();
        } else if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showShort(msg);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so this exit animation takes the place of the default
        // transition.
        overridePendingTransition(R.anim.activity_anim_out_left, R.anim.activity_anim_out_right);
    }
}
