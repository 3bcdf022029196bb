/*
 * Screen for a live lesson's details: ARouter opens it at /course/LiveDetailsActivity, onCreate
 * sets the default title to 直播详情 after the base setup, and initFragment supplies a new
 * LiveDetailsFragment.
 */
package com.lorlezo.module_course.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.module_my.fragment.LiveDetailsFragment

/**
 * A live lesson's details (LiveDetailsFragment).
 */
@Route(path = "/course/LiveDetailsActivity")
class LiveDetailsActivity : BaseFragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultTitle("直播详情")
    }

    override fun initFragment(): Fragment = LiveDetailsFragment()
}
