/*
 * Declares an empty View and a Presenter bound to it, relying wholly on IBaseView and IPresenter.
 */
package com.lorlezo.module_tiku.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter

interface TiKuHomeOnlineContract {
    interface View : IBaseView {

    }

    interface Presenter : IPresenter<View>
}
