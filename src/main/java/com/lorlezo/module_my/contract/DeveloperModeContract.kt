/*
 * Declares three argument-free presenter actions for a view that adds no members of its own to
 * IBaseView.
 */
package com.lorlezo.module_my.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter

interface DeveloperModeContract {
    interface View : IBaseView {
    }

    interface Presenter : IPresenter<View> {
        fun makeWrong()
        fun makeRecord()
        fun clearRecord()
    }
}
