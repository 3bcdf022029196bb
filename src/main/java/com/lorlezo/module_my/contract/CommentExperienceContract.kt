/*
 * Contract declared identically to CommentAnswerQuestionContract: the same View callbacks and the
 * same Presenter methods and signatures. getCommentIdListInfo pages the listing for comment_id,
 * and showData receives it wrapped in BaseObjectDto<CommentToMyBean>.
 */
package com.lorlezo.module_my.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.BaseObjectDto
import com.lorlezo.lib_model.bean.Forum.CommentToMyBean
import com.lorlezo.lib_model.bean.Forum.ReportTagBean

import java.util.ArrayList
import java.util.HashMap

import okhttp3.MultipartBody

interface CommentExperienceContract{
    interface View: IBaseView{
        fun showData(mCommentToMyBean: BaseObjectDto<CommentToMyBean>)
        /**
         * Action results come back as code strings, so callers compare text rather than numbers.
         */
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
        fun getCommentIdListInfo(comment_id: String,page: Int,pageSize: Int)
        fun digFaqComment(map: HashMap<String, String>)
        fun collectFaqComment(map: HashMap<String, String>)
        /**
         * Picture upload is the only action taking multipart parts; its result arrives as a url
         * string in showUploadPics.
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
