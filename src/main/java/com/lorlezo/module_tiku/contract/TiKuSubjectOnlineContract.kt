/*
 * An empty view and presenter pair that only ties the presenter type to this View through
 * IPresenter<View>; neither side adds methods.
 */
package com.lorlezo.module_tiku.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter

interface TiKuSubjectOnlineContract {

    interface View : IBaseView {
    }

    interface Presenter : IPresenter<View> {
    }
}
