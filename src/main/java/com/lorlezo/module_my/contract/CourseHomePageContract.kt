/*
 * Contract for a course home list: the Presenter loads ItemGratisClassBean lists, runs toLive,
 * toDetails, make, addTop, addHide and getHaveLive, and the View shows the list or an empty
 * layout, toggles a tips animation, closes a dialog with text and refreshes.
 */
package com.lorlezo.module_my.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.course.ItemGratisClassBean

import java.util.ArrayList

interface CourseHomePageContract {
    interface View : IBaseView {
        fun showGratisClassList(list: ArrayList<ItemGratisClassBean>)
        fun showNoCourseLayout()
        fun showCourseTipsAnim()
        fun hideCourseTipsAnim()
        fun closeDialogInUi(content:String)
        fun refreshData()
    }

    interface Presenter : IPresenter<View> {
        fun getGratisClassList()
        /**
         * toLive, toDetails and make accept a nullable item, while addTop and addHide require a
         * non-null one.
         */
        fun toLive(item: ItemGratisClassBean?)
        fun toDetails(item: ItemGratisClassBean?)
        fun make(item: ItemGratisClassBean?)
        fun getHaveLive()
        fun addTop(item:ItemGratisClassBean)
        fun addHide(item:ItemGratisClassBean)
        fun shareSuccess()
    }
}
