/*
 * Declares the View and Presenter pair for a circle post's detail screen. Most Presenter requests
 * take a String-to-String HashMap of parameters, and uploadCirclePics sends multipart parts
 * instead. The View receives the detail bean, result codes, report tags, a follow result, an
 * uploaded picture URL or loadFailed.
 */
package com.lorlezo.module_forum.contract

import android.annotation.SuppressLint
import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.Forum.CircleBean
import com.lorlezo.lib_model.bean.Forum.ReportTagBean
import okhttp3.MultipartBody

interface CircleItemDetailsContract {

    interface View : IBaseView {
        fun showDetailData(bean: CircleBean.ListBean)
        fun showDataIcon(code: String, type: String)
        fun showDelFaqComment(code: String)
        fun showDataComment(code: String, type: String)
        fun showDataPushComment(code: String)
        fun showReportTags(list: ArrayList<ReportTagBean.ListBean>)
        fun showAddReport(code: String)
        fun showFollowSuccess(addFollow: String)
        fun showUploadPics(url: String)
        fun loadFailed()
    }


    interface Presenter : IPresenter<View> {
        fun delFaqComment(map: HashMap<String, String>)
        /**
         * CheckResult is suppressed on these two declarations, which silences lint's warning about
         * an ignored return value.
         */
        @SuppressLint("CheckResult")
        fun delFollow(map: HashMap<String, String>)
        @SuppressLint("CheckResult")
        fun addFollow(map: HashMap<String, String>)
        fun getCircleDetail(circle_id: String)
        fun getCircleIcon(map: HashMap<String, String>, type: String)
        fun circleComment(map: HashMap<String, String>, type: String)
        fun pushCircleComment(map: HashMap<String, String>)
        fun editFaqComment(map: HashMap<String, String>)
        fun getReportTagsList(map: HashMap<String, String>)//获取举报标签
        fun addReport(map: HashMap<String, String>) //添加举报
        fun uploadCirclePics(multipartBody: List<MultipartBody.Part>)
    }
}
