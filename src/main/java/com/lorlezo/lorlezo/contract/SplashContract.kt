/*
 * Splash view extends the refresh view typed to String? and exposes a Context. It receives an
 * examine result string and startup images, while its presenter offers navigation, start data
 * loading and an examine request.
 */
package com.lorlezo.lorlezo.contract

import android.content.Context

import com.lorlezo.lib_model.base.interfaces.IBaseRefreshView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.App.StartImages

interface SplashContract {
    interface View : IBaseRefreshView<String?> {
        val context: Context
        fun getExamine(examineBeans: String)
        fun loadADImage(startImages: StartImages)
    }

    interface Presenter : IPresenter<View> {
        fun goToMain()
        fun getStartData()
        fun toExamine()
    }
}
