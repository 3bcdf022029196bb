/*
 * Opens under its ARouter path and hides the default title bar after the base onCreate. It hosts a
 * new CourseAudioListFragment that receives no arguments from this activity.
 */
package com.lorlezo.module_course.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.module_course.fragment.CourseAudioListFragment

/**
 * A course's audio list (CourseAudioListFragment).
 */
@Route(path = "/course/CourseAudioListActivity")
class CourseAudioListActivity : BaseFragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHideDefaultayout()
    }

    override fun initFragment(): Fragment = CourseAudioListFragment()
}
