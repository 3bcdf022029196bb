/*
 * Contract for a last-played entry: getLastPlay pairs with showLastPlay(LastPlayBean) and
 * hideLastPlay, and goToLastPlay takes no argument, so what it opens comes from presenter state.
 */
package com.lorlezo.module_my.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.course.LastPlayBean

interface CourseHomeContract {
    interface View : IBaseView {
        fun showLastPlay(lastPlayBean: LastPlayBean)
        fun hideLastPlay()
    }

    interface Presenter : IPresenter<View> {
        fun getLastPlay()
        fun goToLastPlay()
    }
}
