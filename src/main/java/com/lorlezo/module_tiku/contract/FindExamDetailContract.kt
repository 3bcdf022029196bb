/*
 * Defines the presenter and view for an exam question detail page. The presenter loads questions
 * by exam_id and type, submits answers, reads exam time, manages comments, image upload, wrong
 * answers and collection per sheet_id. The view gets the question list, comment state, time and
 * intro text, and can be told to finish.
 */
package com.lorlezo.module_tiku.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.tiku.ItemSheetQuestionDetailsBean
import com.lorlezo.lib_model.bean.tiku.QuestionCommentNoteBean

interface FindExamDetailContract {
    interface Presenter : IPresenter<View> {
        /**
         * The only nullable parameter in this presenter.
         */
        fun getQuestionIsComment(question_id: String?)

        /**
         * Has exactly the same eleven parameters, in the same order, as uploadImg.
         */
        fun addComment(
            position: Int,
            question_id: String,
            comment_id: String,
            to_user_id: String,
            content: String,
            img_url: String,
            province: String,
            city: String,
            xian: String,
            user_id: String,
            sheet_id: String
        )
        fun addWrongAnswer(answer: String, sheet_id: String)
        /**
         * Collection and cancel both arrive as strings alongside the sheet_id.
         */
        fun addOrCancelColl(
            sheet_id: String,
            collection: String,
            cancel: String
        )

        /**
         * The view's showExamData takes a MutableList of ItemSheetQuestionDetailsBean.
         */
        fun getExamList(exam_id: String, type: String)
        fun submitAnswer(
            exam_id: String,
            score: String,
            answer: String
        )

        /**
         * Takes no arguments; the view's getExamTimeSuccess receives the time as the string cTime.
         */
        fun getExamTime()

        fun uploadImg(
            position: Int,
            question_id: String,
            comment_id: String,
            to_user_id: String,
            content: String,
            img_url: String,
            province: String,
            city: String,
            xian: String,
            user_id: String,
            sheet_id: String
        )
    }

    interface View : IBaseView {
        fun updateComment()
        fun showExamData(examList: MutableList<ItemSheetQuestionDetailsBean>)
        fun submitAnswerSuccess()
        fun getExamTimeSuccess(cTime: String)
        fun showHaveMyComment(bean: QuestionCommentNoteBean)
        fun finishView()
        fun setQuesstionIntro(intro: String)
    }
}
