/*
 * The presenter exposes yearBeginTime as a Long beside argument-free update and countdown
 * requests. The view receives TimeDownData and a nullable UpdateAppBean with a canClose flag.
 */
package com.lorlezo.module_my.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.App.UpdateAppBean
import com.lorlezo.lib_model.bean.personal.TimeDownData

interface MyHomePageContract {
    interface View : IBaseView {
        fun setUnloginTime(data:TimeDownData)
        fun showUpdateApp(updateBean: UpdateAppBean?, canClose:Boolean)
    }

    interface Presenter : IPresenter<View> {
        fun getUpdateVersion()
        val yearBeginTime:Long
        fun getUnLoginTimeDown()
    }
}
