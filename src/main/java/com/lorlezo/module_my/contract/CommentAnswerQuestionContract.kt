/*
 * Contract for a listing opened from one comment: getCommentIdListInfo pages it for comment_id
 * with page and pageSize, and showData receives it. The other actions mirror
 * AnswerQuestionCommentContract, taking string maps or multipart parts and reporting back through
 * code, url or tag-list callbacks.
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

interface CommentAnswerQuestionContract{
    interface View: IBaseView{
        /**
         * Unlike AnswerQuestionCommentContract, the listing arrives inside the BaseObjectDto
         * wrapper, not as a bare ArrayList.
         */
        fun showData(mCommentToMyBean: BaseObjectDto<CommentToMyBean>)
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
        fun uploadPics(multipartBody: MutableList<MultipartBody.Part>)
        fun opFaqComment(map: HashMap<String, String>)
        fun addFaqComment(map: HashMap<String, String>)
        fun editFaqComment(map: HashMap<String, String>)
        fun delFaqComment(map: HashMap<String, String>)
        /**
         * addReport and getReportTagsList both take string maps; the tags come back to
         * showReportTags as ReportTagBean.ListBean items.
         */
        fun addReport(map: HashMap<String, String>)
        fun getReportTagsList(map: HashMap<String, String>)
    }
}
