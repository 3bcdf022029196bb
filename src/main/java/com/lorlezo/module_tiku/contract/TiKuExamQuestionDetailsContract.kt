/*
 * The Presenter handles collections, comments with images, wrong-answer clearing, per-question
 * user answers, answer counts and paper submission. The View reflects results by position or bean.
 * Submission has a local call, commitPaper, and a server call, commitPaperServer. The server call
 * takes a source_type, the question list, the answer list and an optional year and unit. toScore
 * on the View receives nullable answer records and a nullable score String.
 */
package com.lorlezo.module_tiku.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.tiku.CollectionQuestionBean
import com.lorlezo.lib_model.bean.tiku.QuestionBean
import com.lorlezo.lib_model.bean.tiku.QuestionCommentNoteBean
import com.lorlezo.lib_model.bean.tiku.UserAnswerBean

interface TiKuExamQuestionDetailsContract {
    interface View : IBaseView {
        fun updateComment(position: Int)
        fun updateCollectionView(bean: CollectionQuestionBean)
        fun updateDelView(position: Int)
        fun getIsQuestionComment(list: MutableList<QuestionCommentNoteBean>)
        fun updateCountList()
        fun showCommitDialog()
    fun showNext(position: Int)
    fun showCommitButtonDialog()
        fun toScore(answerRecordBeanList: List<@JvmSuppressWildcards UserAnswerBean>?, scoreStr: String?)
    }

    interface Presenter : IPresenter<View> {
        fun clearAllMaterialsTag(list: MutableList<QuestionBean>)
        fun setCollection(collectionQuestionBean: CollectionQuestionBean)
        fun uploadImg(
            position: Int, question_id: String, comment_id: String, to_user_id: String,
            content: String, img_url: String, province: String, city: String,
            xian: String, user_id: String
        )
        /**
         * Shares the exact ten-parameter shape of uploadImg, with position first and user_id last,
         * so keep both orders in step when either changes.
         */
        fun addComment(
            position: Int, question_id: String, comment_id: String, to_user_id: String,
            content: String, img_url: String, province: String, city: String,
            xian: String, user_id: String
        )
        fun clearWrongAnswerRecord(
            questionBean: QuestionBean,
            position: Int
        )
        /**
         * The nullable return allows a question id to have no recorded answer. The Set from
         * getUserAnswerListRandom holds no two equal entries.
         */
        fun getUserAnswerRandom(question_id: String):UserAnswerBean?

        fun getUserAnswerListRandom(): Set<UserAnswerBean>

        fun commitPaper()

        fun getCountList(chapter_id: String?,year: String?,like: String?, list: MutableList<QuestionBean>)
        fun commitPaperServer(source_type:Int,year: String?,questionBeans:List<QuestionBean>,answerRecordBeanList:List<UserAnswerBean>, unit: String?)
        /**
         * showNext and showCommitButtonDialog appear with the same signatures on both View and
         * Presenter.
         */
        fun showNext(position:Int)
        fun showCommitButtonDialog()
    }
}
