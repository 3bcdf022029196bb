/*
 * Routed screen that shows one question-details fragment. The fragment is created along with the
 * activity and handed to BaseFragmentActivity through initFragment. On creation the screen
 * installs an image loader for zoomable previews. Saving instance state is overridden so that
 * nothing is written.
 */
package com.lorlezo.module_tiku.activity;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity;
import com.lorlezo.lib_model.bean.tiku.MyZoomImageLoader;
import com.lorlezo.module_tiku.fragment.TiKuQuestionDetailsFragment;
import com.previewlibrary.ZoomMediaLoader;

import org.jetbrains.annotations.NotNull;

@Route(path = "/module_tiku/TiKuQuestionDetailsActivity")
public class TiKuQuestionDetailsActivity extends BaseFragmentActivity {
    private TiKuQuestionDetailsFragment fragment = new TiKuQuestionDetailsFragment();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Puts a new MyZoomImageLoader into the shared ZoomMediaLoader singleton. This runs on
        // every creation of this screen.
        ZoomMediaLoader.getInstance().init(new MyZoomImageLoader());
    }

    @NotNull
    @Override
    public Fragment initFragment() {
        return fragment;
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // fragment state is intentionally not saved
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
