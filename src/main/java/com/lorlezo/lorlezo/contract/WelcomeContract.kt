/*
 * Links the welcome screen to its presenter. The view exposes a Context, and the presenter loads
 * start data and provides goToMain.
 */
package com.lorlezo.lorlezo.contract

import android.content.Context

import com.lorlezo.lib_model.base.interfaces.IBaseRefreshView
import com.lorlezo.lib_model.base.interfaces.IPresenter

interface WelcomeContract {
    interface View : IBaseRefreshView<String?> {
        val context: Context
    }

    interface Presenter : IPresenter<View> {
        fun getStartData()
        fun goToMain()
    }
}
