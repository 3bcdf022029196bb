package com.lorlezo.module_course.activity

import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.module_my.fragment.CourseVideoListFragment

/**
 * A course's video lessons (CourseVideoListFragment hides the default title bar).
 */
@Route(path = "/course/CourseVideoListActivity")
class CourseVideoListActivity : BaseFragmentActivity() {

    override fun initFragment(): Fragment = CourseVideoListFragment()
}
