package com.lorlezo.lib_comment.contract

import android.os.Bundle
import com.lorlezo.lib_model.base.interfaces.IBaseRefreshView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.Forum.CircleBean
import com.lorlezo.lib_model.bean.comment.CommentListItemBean
import com.lorlezo.lib_model.bean.comment.PinnedHeaderEntity
import com.lorlezo.lib_model.bean.comment.ReportItemBean
import com.lorlezo.lib_model.bean.comment.TempCommentData
import com.lorlezo.lib_model.bean.tiku.ItemTextBooksChildBean

/**
 * Comment list of one target (question, sheet, lecture, video, exam point, post, answer...) or of
 * one user, chosen by the "comment_from_type" argument: hot / new / collected sections, replies,
 * likes, reports and edits.
 */
interface CommonCommentContract {

    interface View : IBaseRefreshView<String> {
        /** The fragment arguments (comment_from_type, question_id, sheet_id, user_id, is_case). */
        fun getIntent(): Bundle?
        fun showTitle(title: String)
        fun showTab(titles: Array<String>)
        fun hideTab()
        fun hideRightIcon()
        fun hideTitleBar()
        fun hideBottomLayout()
        fun canNotRefresh()
        fun initRecyclerView(fromType: Int, isFromHistoryCase: Boolean)
        fun showCommentList(list: MutableList<PinnedHeaderEntity<CommentListItemBean>>)
        fun showCollCommetnList(commentListData: MutableList<PinnedHeaderEntity<CommentListItemBean>>)
        fun showNewCommentTab()
        fun refreshSuccess()
        fun loadMoreSuccess()
        fun showReportDialog()
        fun setReportLableData(reportData: MutableList<ReportItemBean>)
    }

    interface Presenter : IPresenter<View> {
        /** Comment category of the list type, passed on to the write-note screen. */
        fun getCommentType(): Int
        fun setVideoId(id: String?)
        fun getId(): String?
        fun refreshData()
        fun loadMoreData()
        fun getHotCommentList()
        fun getNewCommentList()
        fun getCollCommentList(isCollloadMore: Boolean)
        fun replyComment(content: String, img_url: String, replyType: Int, tempCommentData: TempCommentData)
        fun diggComment(commentID: String)
        fun opposComment(commentID: String)
        fun collComment(commentID: String, user_id: String)
        fun getReportTagList()
        fun addCommentReport(comment_id: String, content: String, type: String, tags_id: String)
        fun addComment(question_id: String?, comment_id: String, to_user_id: String, content: String, img_url: String,
                       province: String, city: String, xian: String, user_id: String)
        fun deleteOperationComment(comment_id: String)
        fun editComment(comment_id: String, content: String, img_url: String)
        /** Edit or delete: uploads a local image first, then edits the comment. */
        fun uploadImg(comment_id: String, content: String, img_url: String)
        /** New comment or reply: uploads a local image first, then adds the comment. */
        fun uploadImg(question_id: String?, comment_id: String, to_user_id: String, content: String, img_url: String,
                      province: String, city: String, xian: String, user_id: String)
        fun getLectureInfoById(lecture_id: String?, success: (dto: ItemTextBooksChildBean?) -> Unit)
        fun showWriteNote(): Boolean
        fun getPointInfo(isNight: String, pointId: String)
        fun getDailyDetailInfo(questionID: String)
        fun getCircleDetail(id: String, details: (CircleBean.ListBean?) -> Unit)
    }
}
