/*
 * MVP contract for a public course list. The presenter loads the list and handles clicks on an
 * item's top, bottom and booking areas, live booking, and likes or shares. The view shows the
 * list, shows or closes an unlocking dialog, and refreshes its adapter.
 */
package com.lorlezo.module_course.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.course.ItemFreeOrBoutiqueCourse

interface CoursePublicContract {
    interface View : IBaseView {
        fun showPublicCourseList(list: List<ItemFreeOrBoutiqueCourse>)
        fun showUnlockingDialog(item: ItemFreeOrBoutiqueCourse?)
        fun closeDialogInUi(content: String)
        fun adapterRefresh()
    }

    interface Presenter : IPresenter<View> {
        fun getPublicCourseList()
        /**
         * The click handlers take a nullable item, but addPraiseShare requires a non-null one.
         */
        fun onItemTopClick(item: ItemFreeOrBoutiqueCourse?)
        fun onItemBottomClick(item: ItemFreeOrBoutiqueCourse?)
        fun onOrderBottomClick(item: ItemFreeOrBoutiqueCourse?)
        fun liveMakeClick(item: ItemFreeOrBoutiqueCourse?)
        fun addPraiseShare(item: ItemFreeOrBoutiqueCourse)
    }
}
