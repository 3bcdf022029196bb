/*
 * getImagesUrl takes a mutable list of MultipartBody parts and postQuestion takes a string map;
 * the view gets only a string code back through showData.
 */
package com.lorlezo.module_my.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import okhttp3.MultipartBody

interface SendQuestionDetailsContract {
    interface View : IBaseView {
        fun showData(code: String)

    }

    interface Presenter : IPresenter<View> {
        fun getImagesUrl(multipartBody: MutableList<MultipartBody.Part>)
        fun postQuestion(map: HashMap<String, String>)
    }
}
