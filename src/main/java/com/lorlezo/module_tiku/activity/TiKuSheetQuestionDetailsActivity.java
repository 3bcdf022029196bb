/*
 * Routed screen that hosts TiKuSheetQuestionDetailsFragment2. On creation it installs the zoomable
 * image loader and resets a height value kept in the shared TiKuHelper. State saving is overridden
 * so that nothing is saved. The back key is handed to the fragment.
 */
package com.lorlezo.module_tiku.activity;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity;
import com.lorlezo.lib_model.bean.tiku.MyZoomImageLoader;
import com.lorlezo.lib_model.help.TiKuHelper;
import com.lorlezo.module_tiku.fragment.TiKuSheetQuestionDetailsFragment2;
import com.previewlibrary.ZoomMediaLoader;

import org.jetbrains.annotations.NotNull;

@Route(path = "/module_tiku/TiKuSheetQuestionDetailsActivity")
public class TiKuSheetQuestionDetailsActivity extends BaseFragmentActivity {
    private TiKuSheetQuestionDetailsFragment2 fragment = new TiKuSheetQuestionDetailsFragment2();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ZoomMediaLoader.getInstance().init(new MyZoomImageLoader());
        // TiKuHelper.INSTANCE is a single shared object, so the stored height is reset to 0 each
        // time this screen is created. A value left by an earlier screen therefore does not carry
        // over.
        TiKuHelper.INSTANCE.setCurrentCaiLiaoHeight(0);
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
    public void onBackPressed() {
        // super.onBackPressed is not called, so the activity closes on back only if the fragment's
        // onKeyDown does that itself.
        fragment.onKeyDown();
    }
}
