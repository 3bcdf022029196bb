/*
 * Contract for the question details screen. The view exposes three read-only properties:
 * isFromHistoryCase, yearUnit and a nullable currentQuestionId. It also receives position-based
 * refresh calls. The presenter covers history submission, wrong-answer clearing, comments with
 * image upload, collection state and counts.
 */
package com.lorlezo.module_tiku.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.tiku.CollectionQuestionBean
import com.lorlezo.lib_model.bean.tiku.QuestionBean
import com.lorlezo.lib_model.bean.tiku.QuestionCommentNoteBean
import com.lorlezo.lib_model.bean.tiku.UserAnswerBean

interface TiKuQuestionDetailsContract {
    interface View: IBaseView {
        /**
         * Declared as val, so an implementation only has to supply getters; currentQuestionId may
         * be null.
         */
        val isFromHistoryCase: Boolean
        val yearUnit: String
        val currentQuestionId: String?
        fun updateDelView(position: Int)
        fun updateComment(position: Int)
        fun getIsQuestionComment(it: QuestionCommentNoteBean)
        fun updateCollectionView(bean: CollectionQuestionBean)
        fun updateCountList()
    }
    interface Presenter: IPresenter<View> {
        fun commitQuestionHistory(sourceType: Int)
        /**
         * Returns a MutableSet, so entries that are equal by UserAnswerBean's equals and hashCode
         * appear only once.
         */
        fun getUserAnswerListRandom():MutableSet<UserAnswerBean>
        fun clearWrongAnswerRecord(bean: QuestionBean,GLOBAL_QUESTION_POSITION: Int)
        /**
         * Takes the position and then ten String fields in a fixed order; they are all Strings, so
         * a swapped pair still compiles.
         */
        fun addComment(
            position: Int,
            q_id: String,
            id: String,
            like_user_id: String,
            comment_txt: String,
            img_url: String,
            province: String,
            city: String,
            xian: String,
            user_id: String
        )

        fun getAllIsQuestionComment(questionAllList: List<QuestionBean>)
        fun getIsQuestionComment(questionID: String)
        /**
         * Same parameter list as addComment, so an implementation can forward its arguments
         * unchanged.
         */
        fun uploadImg(position: Int, q_id: String, id: String, like_user_id: String, comment_txt: String, img_url: String, province: String, city: String, xian: String, user_id: String)
        fun getSingleIsQuestionComment(question_id: String)

        fun setCollection(collectionQuestionBean1: CollectionQuestionBean)
        /**
         * chapter_id, year and like may be null, but data must be a non-null list.
         */
        fun getCountList(chapter_id : String?,year : String?,like : String?,data : ArrayList<QuestionBean>)
    }
}
