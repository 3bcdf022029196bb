/*
 * Nested in a class rather than an interface; the argument-free getQrCode pairs with view calls
 * that show a QR image URL or hide it.
 */
package com.lorlezo.module_my.contract

import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.base.interfaces.IView

class PaySuccessContract{

    interface View : IView {
        fun showQRCode(imgUrl: String)

        fun hideQRCode()
    }

    interface Presenter : IPresenter<View> {
        fun getQrCode()
    }
}
