/*
 * Declares a view and a presenter on IView and IPresenter with no added members.
 */
package com.lorlezo.module_my.contract

import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.base.interfaces.IView

interface SettingConstract{

    interface View : IView {


    }

    interface Presenter : IPresenter<View> {

    }
}
