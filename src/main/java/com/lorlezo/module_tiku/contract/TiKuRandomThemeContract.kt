/*
 * Empty contract: neither side adds members beyond IBaseView and IPresenter, so it only ties the
 * presenter type to this View.
 */
package com.lorlezo.module_tiku.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter

interface TiKuRandomThemeContract {
    interface View : IBaseView

    interface Presenter : IPresenter<View>
}
