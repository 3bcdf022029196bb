/*
 * send takes no arguments while the view exposes getFeedBackContent; sendSuccess passes back a
 * message string.
 */
package com.lorlezo.module_my.contract

import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.base.interfaces.IView

interface FeedBackContract {
    interface View : IView {
        fun getFeedBackContent(): String
        fun sendSuccess(message: String)
    }

    interface Presenter : IPresenter<View> {
        fun send()
    }
}
