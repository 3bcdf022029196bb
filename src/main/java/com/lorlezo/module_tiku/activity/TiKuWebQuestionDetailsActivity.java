/*
 * Routed screen that hosts a TiKuWebQuestionDetailsFragment through initFragment. On creation it
 * installs the zoomable image loader. It hands every key press to the fragment.
 */
package com.lorlezo.module_tiku.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity;
import com.lorlezo.lib_model.bean.tiku.MyZoomImageLoader;
import com.lorlezo.module_tiku.fragment.TiKuWebQuestionDetailsFragment;
import com.previewlibrary.ZoomMediaLoader;

import org.jetbrains.annotations.NotNull;

@Route(path = "/module_tiku/TiKuWebQuestionDetailsActivity")
public class TiKuWebQuestionDetailsActivity extends BaseFragmentActivity {
    private TiKuWebQuestionDetailsFragment fragment = new TiKuWebQuestionDetailsFragment();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Puts a new MyZoomImageLoader into the shared ZoomMediaLoader singleton, so previews
        // opened from this screen use it.
        ZoomMediaLoader.getInstance().init(new MyZoomImageLoader());
    }

    @NotNull
    @Override
    public Fragment initFragment() {
        return fragment;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key, not just back, goes to the fragment, and its boolean is returned as is.
        // super.onKeyDown is never called, so default key handling such as finishing on back
        // happens only if the fragment does it.
        return fragment.onKeyDown(keyCode, event);
    }
}
