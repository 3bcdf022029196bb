/*
 * Pairs a presenter that loads question lists by exam_id, clears a wrong-answer record by
 * question_id and clears an exam's answer record with a view that gets a success callback for
 * each.
 */
package com.lorlezo.module_tiku.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.tiku.DailyPracticeQuestionListData

import java.util.ArrayList

interface DailyPracticeCardContract {
    interface View : IBaseView {
        fun setQuestionData(mList: ArrayList<DailyPracticeQuestionListData>)
        fun clearWrongAnswerSuccess()
        /**
         * Hands back an exam_id, the same kind of key that clearAnswerRecord takes.
         */
        fun resetSuccess(exam_id: String)
    }

    interface Presenter : IPresenter<View> {
        fun getDailyPracticeQuestionList(exam_id:String)
        fun clearWrongAnswerRecorder(question_id: String)
        fun clearAnswerRecord(exam_id: String)
    }
}
