package com.lorlezo.lib_comment.contract

import com.lorlezo.lib_model.base.interfaces.IBaseRefreshView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.comment.QuestionBankCommentData
import com.lorlezo.lib_model.bean.comment.QuestionBankCommentItem
import com.lorlezo.lib_model.bean.comment.ReportItemBean

/**
 * All replies of one comment: the comment on top, its replies below, with like / oppose / collect,
 * reply, edit, delete and report. The comment source ("comment_from_type") picks the endpoints.
 */
interface QuestionBanReplyCommentContract {

    interface View : IBaseRefreshView<String> {
        fun getUserID(): String
        fun getCommentID(): String
        fun getSheetID(): String
        fun getMediaID(): String
        fun getPointID(): String
        fun getTopicId(): String
        fun getExperienceId(): String
        fun getCircleId(): String
        fun getAnswerId(): String
        fun getFormType(): Int
        fun isFromHistoryCase(): Boolean
        fun setData(mData: QuestionBankCommentData)
        fun setReplyData(mList: ArrayList<QuestionBankCommentItem>)
        fun refreshSuccess()
        fun loadMoreSuccess()
        fun setReportLableData(list: MutableList<ReportItemBean>)
    }

    interface Presenter : IPresenter<View> {
        fun getAllComment()
        fun refreshData()
        fun loadMoreData()
        fun diggComment(comment_id: String)
        fun opposComment(commentID: String)
        fun collComment(commentID: String)
        fun getReportTagList()
        fun deleteOperationComment(comment_id: String)
        fun addCommentReport(comment_id: String, content: String, type: String, tags_id: String)
        fun addComment(question_id: String?, comment_id: String, to_user_id: String, content: String, img_url: String,
                       province: String, city: String, xian: String, user_id: String)
        fun editComment(comment_id: String, content: String, img_url: String)
        /** Edit or delete: uploads a local image first, then edits the comment. */
        fun uploadImg(comment_id: String, content: String, img_url: String)
        /** Reply: uploads a local image first, then adds the reply. */
        fun uploadImg(question_id: String?, comment_id: String, to_user_id: String, content: String, img_url: String,
                      province: String, city: String, xian: String, user_id: String)
    }
}
