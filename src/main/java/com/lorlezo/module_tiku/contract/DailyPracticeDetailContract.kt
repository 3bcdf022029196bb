/*
 * Declares the presenter operations for a practice question page: media lookup, answer submission,
 * collecting, wrong-answer recording and clearing, commenting and image upload. It also declares
 * the view callbacks that report success back.
 */
package com.lorlezo.module_tiku.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.module_tiku.adapter.DailyPracticeDetailAdapter

interface DailyPracticeDetailContract {
    interface View : IBaseView {
        fun submitAnswerSuccess()
        /**
         * Receives a status string rather than a Boolean.
         */
        fun collOrCancleSuccess(status: String)
        fun clearWrongAnswerSuccess()
        fun addCommentSuccess()
    }

    interface Presenter : IPresenter<View> {
        /**
         * Reports through a DailyPracticeDetailAdapter listener instead of the view, and passes
         * the position along with the media_id.
         */
        fun getMediaInfo(position: Int, media_id: String, listener: DailyPracticeDetailAdapter.onTiKuVideoDetailsListener)

        fun submitAnswer(exam_id: String, score: String, answer: String)

        fun collParcticeQuestion(exam_id: String, question_id: String)
        fun addDailyParcitceWrongAnswer(exam_id: String, wrong_answer: String)
        fun clearWrongAnswerRecorder(question_id: String)

        /**
         * All nine values are plain strings, location fields included.
         */
        fun addDailyPracticeComment(topic_id: String, comment_id: String, to_user_id: String, content: String, img_url: String, province: String, city: String, xian: String, user_id: String)
        /**
         * Takes the same arguments as addDailyPracticeComment, except that it adds a leading
         * position and has question_id where that method has topic_id.
         */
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
            user_id: String
        )
    }
}
