/*
 * Defines the view callbacks for delivering the next course and the tab list, and for resetting a
 * time view. Its presenter declares no members of its own.
 */
package com.lorlezo.module_course.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.course.CourseHomeTabBean
import com.lorlezo.lib_model.bean.course.NextCourseBean

interface ReCommentContract{
    interface View: IBaseView {
        fun setNextCourseData(bean: NextCourseBean)
        fun setTabListData(tabs: List<CourseHomeTabBean>)
        fun resetTimeView()
    }

    interface Presenter:IPresenter<View>
}
