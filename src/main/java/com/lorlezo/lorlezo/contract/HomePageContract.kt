/*
 * Pairs a home page presenter with its view. The presenter handles push tagging, opened push
 * messages, version checks and an image dialog request. The view receives tab entries, an update
 * prompt and startup images for an ad dialog.
 */
package com.lorlezo.lorlezo.contract

import android.content.Intent

import com.flyco.tablayout.listener.CustomTabEntity
import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.App.StartImages
import com.lorlezo.lib_model.bean.App.UpdateAppBean

import java.util.ArrayList

interface HomePageContract {
    interface Presenter : IPresenter<View> {
        fun setJpushTag(alias: String?, rid: String?)
        fun handleOpenJPushMessage(str: String?)
        fun getUpdateVersion()

        fun getImageDialog()
    }

    interface View : IBaseView {
        fun setTabData(customTabGroup: ArrayList<CustomTabEntity>)
        fun getIntent(): Intent
        /**
         * canClose tells the view whether the update prompt may be dismissed.
         */
        fun showUpdateApp(updateBean: UpdateAppBean,canClose:Boolean)
        fun showADDialog(startImages: StartImages)
    }
}
