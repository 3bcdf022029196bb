/*
 * Contract for posting to a circle: getCircleCategory loads categories for showData in a
 * BaseObjectDto wrapper, addCircle sends multipart parts, and postCircleQuestion sends a string
 * map; the View also has callbacks for a url string and a result code.
 */
package com.lorlezo.module_my.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.BaseObjectDto
import com.lorlezo.lib_model.bean.Forum.CircleBeanTab

import java.util.HashMap

import okhttp3.MultipartBody

interface CircleSendColumnContract{
    interface View: IBaseView{
        fun showData(mCircleBeanTab: BaseObjectDto<CircleBeanTab>)
        fun showDataUrlResult(url: String)
        fun showDataResult(code: String)
    }
    interface Presenter: IPresenter<View> {
        fun getCircleCategory(is_cate: String)
        fun addCircle(multipartBody: MutableList<MultipartBody.Part>)
        fun postCircleQuestion(map: HashMap<String, String>)
    }
}
