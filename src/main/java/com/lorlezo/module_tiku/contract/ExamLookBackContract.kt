/*
 * Declares a presenter and view pair with no members of their own, carrying only what IPresenter
 * and IBaseView provide.
 */
package com.lorlezo.module_tiku.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter

interface ExamLookBackContract {
    interface Presenter : IPresenter<View> {

    }
    interface View : IBaseView {

    }
}
