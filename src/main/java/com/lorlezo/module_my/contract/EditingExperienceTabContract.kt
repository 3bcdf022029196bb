/*
 * The presenter takes a string map to add an experience tab, and the view gets a string code
 * through showData.
 */
package com.lorlezo.module_my.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter

interface EditingExperienceTabContract {
    interface View : IBaseView {
        fun showData(code: String)

    }

    interface Presenter : IPresenter<View> {
        fun addExperienceTab(map: HashMap<String, String>)
    }
}
