/*
 * Routed screen hosting a TiKuSheetDetailFragment through initFragment. It forwards activity
 * results to the Umeng share SDK, so flows the SDK starts can report back through this activity.
 */
package com.lorlezo.module_tiku.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity;
import com.lorlezo.module_tiku.fragment.sheet.TiKuSheetDetailFragment;
import com.umeng.socialize.UMShareAPI;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Route(path = "/module_tiku/TiKuSheetDetailsActivity")
public  class TiKuSheetDetailsActivity extends BaseFragmentActivity {

    private TiKuSheetDetailFragment fragment = new TiKuSheetDetailFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NotNull
    @Override
    public Fragment initFragment() {
        return fragment;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Runs after super, which in androidx first passes the result to the fragments. UMShareAPI
        // then receives the same request code, result code and intent, which may be null.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


}
