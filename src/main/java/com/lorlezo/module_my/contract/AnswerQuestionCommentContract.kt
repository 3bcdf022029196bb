/*
 * Contract for the comments under an answered question, pairing Presenter actions (list loads,
 * dig, collect, op, add, edit, delete, report, picture upload, report tags) with View callbacks
 * that return a code string, a url string or a list. Most actions take their request fields as a
 * HashMap of strings, so the keys are set by the caller and the presenter, not by this contract.
 */
package com.lorlezo.module_my.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.Forum.CommentListInfo
import com.lorlezo.lib_model.bean.Forum.ReportTagBean

import java.util.ArrayList
import java.util.HashMap

import okhttp3.MultipartBody

interface AnswerQuestionCommentContract{
    interface View: IBaseView{
        fun showData(mAnswerQuestionBean: ArrayList<CommentListInfo.ListBean>)
        fun showDigResult(code: String)
        fun showCollectResult(code: String)
        fun showOpResult(code: String)
        fun showUploadPics(url: String)
        fun showAddFaqComment(code: String)
        fun showDelFaqComment(code: String)
        fun showAddReport(code: String)
        fun showReportTags(list: ArrayList<ReportTagBean.ListBean>)
    }
    interface Presenter: IPresenter<View> {
        /**
         * Two loaders can fill showData: this one is scoped to a faq_content_id and filtered by
         * is_type, while getFaqCommentInfoMe takes no content id, only paging and is_list.
         */
        fun getFaqCommentListInfo(faq_content_id: String, page: Int, pageSize: Int, is_type: String)
        fun getFaqCommentInfoMe(page: Int, pageSize: Int, is_list: String)
        fun digFaqComment(map: HashMap<String, String>)
        fun collectFaqComment(map: HashMap<String, String>)
        /**
         * The only action sending multipart parts; showUploadPics receives a url string back.
         */
        fun uploadPics(multipartBody: MutableList<MultipartBody.Part>)
        fun opFaqComment(map: HashMap<String, String>)
        fun addFaqComment(map: HashMap<String, String>)
        fun editFaqComment(map: HashMap<String, String>)
        fun delFaqComment(map: HashMap<String, String>)
        fun addReport(map: HashMap<String, String>)
        fun getReportTagsList(map: HashMap<String, String>)
    }
}
