/*
 * MVP contract for a vertical, sectioned list of live courses. It has the same click, booking,
 * unlocking and like or share handling as the calendar version, but loads everything in one
 * getData call.
 */
package com.lorlezo.module_course.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.course.ItemCourseLiveDate
import com.lorlezo.lib_model.bean.course.ItemCourseLiveSection

interface CourseLiveListVerticalContract {
    interface View : IBaseView {
        /**
         * Receives ready-built sections instead of a flat list plus calendar marks.
         */
        fun showData(sectionList: java.util.ArrayList<ItemCourseLiveSection>)
        fun adapterRefresh()
        fun showUnlockingDialog(item: ItemCourseLiveDate?)
        fun closeDialogInUi(content: String)
        fun getIsAll(): Boolean
    }

    interface Presenter : IPresenter<View> {
        fun getData()
        fun goCourseClick(item: ItemCourseLiveDate?)
        fun liveMakeClick(item: ItemCourseLiveDate?)
        fun addPraiseShare(item: ItemCourseLiveDate?)
    }
}
