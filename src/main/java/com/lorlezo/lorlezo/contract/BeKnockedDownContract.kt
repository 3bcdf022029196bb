/*
 * Declares a view and presenter pair that adds nothing to the base interfaces, with the presenter
 * typed to this contract's View.
 */
package com.lorlezo.lorlezo.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter

interface BeKnockedDownContract {
    interface Presenter : IPresenter<View>
    interface View : IBaseView
}
