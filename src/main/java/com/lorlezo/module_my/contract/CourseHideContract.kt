/*
 * Contract pairing getGratisClassList with the view's showGratisClassList and showNoCourseLayout;
 * cancelHide takes the whole ItemGratisClassBean to act on, not an id.
 */
package com.lorlezo.module_my.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.course.ItemGratisClassBean

import java.util.ArrayList

interface CourseHideContract {
    interface View : IBaseView {
        fun showGratisClassList(list: ArrayList<ItemGratisClassBean>)
        fun showNoCourseLayout()
    }

    interface Presenter : IPresenter<View> {
        fun cancelHide(item:ItemGratisClassBean)
        fun getGratisClassList()
    }
}
