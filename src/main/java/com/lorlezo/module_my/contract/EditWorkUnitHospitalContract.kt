/*
 * Declares a view and a presenter that add no members to IBaseView and IPresenter.
 */
package com.lorlezo.module_my.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter

interface EditWorkUnitHospitalContract {
    interface View : IBaseView {
    }

    interface Presenter : IPresenter<View> {
    }
}
