/*
 * getImagesUrl takes one whole MultipartBody, unlike the part list in the question contract, and
 * postQuestion takes a string map; showData receives a string code.
 */
package com.lorlezo.module_my.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import okhttp3.MultipartBody

interface SendCircleDetailsContract {
    interface View : IBaseView {
        fun showData(code: String)

    }

    interface Presenter : IPresenter<View> {
        fun getImagesUrl(multipartBody: MultipartBody)
        fun postQuestion(map: HashMap<String, String>)
    }
}
