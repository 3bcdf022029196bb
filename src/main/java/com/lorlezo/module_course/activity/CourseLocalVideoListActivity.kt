package com.lorlezo.module_course.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.module_my.fragment.CourseLocalVideoListFragment

/**
 * A course's downloaded videos (CourseLocalVideoListFragment), titled with the course name.
 */
@Route(path = "/course/CourseLocalVideoListActivity")
class CourseLocalVideoListActivity : BaseFragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultTitle(intent.getStringExtra("cate_name"))
    }

    override fun initFragment(): Fragment = CourseLocalVideoListFragment()
}
