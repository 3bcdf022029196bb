package com.lorlezo.lorlezo.activity

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.lorlezo.fragment.HomePageFragment

/**
 * The main screen: hosts HomePageFragment (the module pages and the bottom tabs) and hands it a
 * push payload ("jpush_json_str") given at start or with a later intent.
 */
@Route(path = "/app/HomePageActivity")
class HomePageActivity : BaseFragmentActivity() {

    private lateinit var fragment: HomePageFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        fragment = HomePageFragment.getInstance(intent.getStringExtra("jpush_json_str") ?: "")
        super.onCreate(savedInstanceState)
        // The fragment draws its own screen without the default title bar.
        setHideDefaultayout()
    }

    override fun initFragment(): Fragment {
        return fragment
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        fragment.handleOpenJPushMessage(intent)
    }
}
