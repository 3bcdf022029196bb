/*
 * Keeps the base title bar, titled from the cate_name extra, and hosts a new
 * CourseLocalVideoListFragment. The 编辑 (edit) text on the right of the bar passes each tap to that
 * fragment's presenter.
 */
package com.lorlezo.module_course.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.module_course.R
import com.lorlezo.module_my.fragment.CourseLocalVideoListFragment
import io.reactivex.functions.Consumer

/**
 * A course's downloaded videos (CourseLocalVideoListFragment), titled with the course name; 编辑 toggles its edit mode.
 */
@Route(path = "/course/CourseLocalVideoListActivity")
class CourseLocalVideoListActivity : BaseFragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultTitle(intent.getStringExtra("cate_name"))
        // The fragment is looked up in the container and cast at tap time, so it must be the one
        // that initFragment placed there.
        setDefaultRightText("编辑", R.color.black_333333, Consumer {
            (supportFragmentManager.findFragmentById(fragmentContainer.id) as CourseLocalVideoListFragment).mPresenter.onEditClick()
        })
    }

    override fun initFragment(): Fragment = CourseLocalVideoListFragment()
}
