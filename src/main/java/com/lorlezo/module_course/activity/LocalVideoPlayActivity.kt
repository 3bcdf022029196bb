/*
 * Screen that plays a downloaded course video: ARouter opens it at /course/LocalVideoPlayActivity,
 * onCreate calls setHideDefaultayout after the base setup, and initFragment supplies a new
 * LocalVideoPlayFragment.
 */
package com.lorlezo.module_course.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.module_course.fragment.LocalVideoPlayFragment

/**
 * Plays a downloaded course video (LocalVideoPlayFragment).
 */
@Route(path = "/course/LocalVideoPlayActivity")
class LocalVideoPlayActivity : BaseFragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHideDefaultayout()
    }

    override fun initFragment(): Fragment = LocalVideoPlayFragment()
}
