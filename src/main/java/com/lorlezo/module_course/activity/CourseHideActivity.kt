package com.lorlezo.module_course.activity

import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.module_my.fragment.CourseHideFragment

/**
 * The courses hidden from "my courses" (CourseHideFragment sets the title).
 */
@Route(path = "/course/CourseHideActivity")
class CourseHideActivity : BaseFragmentActivity() {

    override fun initFragment(): Fragment = CourseHideFragment()
}
