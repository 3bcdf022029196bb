/*
 * Keeps the base title bar, titled 课程收藏 (course collection), and hosts a new CourseCollFragment.
 * The route path lets other modules open it through ARouter.
 */
package com.lorlezo.module_course.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.module_my.fragment.CourseCollFragment

/**
 * The collected course videos and audios (CourseCollFragment).
 */
@Route(path = "/course/CourseCollectActivity")
class CourseCollectActivity : BaseFragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultTitle("课程收藏")
    }

    override fun initFragment(): Fragment = CourseCollFragment()
}
