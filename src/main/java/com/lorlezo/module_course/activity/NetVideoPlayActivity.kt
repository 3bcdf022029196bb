/*
 * Screen that plays a course video online: ARouter opens it at /course/NetVideoPlayActivity,
 * onCreate calls setHideDefaultayout after the base setup, and initFragment supplies a new
 * NetVideoPlayFragment.
 */
package com.lorlezo.module_course.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.module_course.fragment.NetVideoPlayFragment

/**
 * Plays a course video online (NetVideoPlayFragment).
 */
@Route(path = "/course/NetVideoPlayActivity")
class NetVideoPlayActivity : BaseFragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHideDefaultayout()
    }

    override fun initFragment(): Fragment = NetVideoPlayFragment()
}
