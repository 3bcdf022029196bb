/*
 * Presenter's getTitleData pairs with the View's setTitleData, which takes a List of Category. The
 * order in which the nested interfaces are declared does not matter.
 */
package com.lorlezo.module_tiku.contract

import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.base.interfaces.IView
import com.lorlezo.lib_model.bean.find.Category

interface MyCommentContract {

    interface Presenter : IPresenter<View> {
        fun getTitleData()
    }

    interface View : IView {
        fun setTitleData(titleDataList: List<Category>)
    }
}
