/*
 * Declares an empty View and a Presenter bound to it through IPresenter, adding nothing beyond
 * those base interfaces.
 */
package com.lorlezo.module_tiku.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter

interface QuestionBankHomeOnlineContract {
    interface View : IBaseView {

    }

    interface Presenter : IPresenter<View>
}
