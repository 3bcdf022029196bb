/*
 * Pairs an about view with its presenter: getAbout ends in setData delivering an AboutData, and
 * this View extends IView rather than IBaseView.
 */
package com.lorlezo.module_my.contract

import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.base.interfaces.IView
import com.lorlezo.lib_model.bean.personal.AboutData

class  AboutContract {
    interface View : IView {
        fun setData(about: AboutData)
    }
    interface Presenter : IPresenter<View> {
        fun getAbout()
    }
}
