/*
 * MVP contract for a calendar of live courses. The presenter loads the dates that have lives and
 * the list for a chosen day. It also handles joining a course, booking a live, and likes or
 * shares. The view marks the calendar, shows the list and shows or closes an unlocking dialog.
 */
package com.lorlezo.module_course.contract

import com.haibin.calendarview.Calendar
import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.course.ItemCourseLiveDate

interface CourseLiveListContract {
    interface View : IBaseView {
        /**
         * Keys are strings, and each value is a calendar-view Calendar entry to mark.
         */
        fun showCalendarDate(map: java.util.HashMap<String, Calendar>)
        fun showLiveList(list: java.util.ArrayList<ItemCourseLiveDate>)
        fun adapterRefresh()
        fun showUnlockingDialog(item: ItemCourseLiveDate?)
        fun closeDialogInUi(content: String)
        fun getIsAll(): Boolean
    }

    interface Presenter : IPresenter<View> {
        fun getLiveDateList()
        /**
         * Year, month and day are all nullable, so the presenter must handle an incomplete date.
         */
        fun findLiveList(year: Int?, month: Int?, day: Int?)
        fun goCourseClick(item: ItemCourseLiveDate?)
        fun liveMakeClick(item: ItemCourseLiveDate?)
        fun addPraiseShare(item: ItemCourseLiveDate?)
    }
}
