/*
 * The Presenter adds answers and comments, uploads images with comments, removes wrong-question
 * entries, clears answer records and toggles collections. The View receives result codes, a
 * deleted position, a commit-success signal and a change notification.
 */
package com.lorlezo.module_tiku.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.tiku.EssentialBean

interface TiKuEssentialsDetailsContract {

    interface Presenter : IPresenter<View> {
        fun addAnswer(answer: String)
        fun addExaminationPointComment(
            point_id: String,
            img_url: String,
            content: String,
            province: String,
            city: String,
            xian: String
        )

        fun removeExamPointWrongQuestion(question_id: String)
        /**
         * The position travels with the bean, matching the Int that View.updateDelView receives.
         */
        fun clearWrongAnswerRecord(
            essentialBean: EssentialBean,
            position: Int
        )

        /**
         * Adding takes the whole question as a JSON string, while clearing takes only its id.
         */
        fun addRandTestCollection(type: String, question_json: String)
        fun clearRandTestCollection(type: String, question_id: String)
        /**
         * Repeats the comment fields of addExaminationPointComment and adds comment_id and
         * to_user_id, which that method lacks.
         */
        fun uploadImg(
            point_id: String, comment_id: String, to_user_id: String, content: String,
            province: String, city: String, xian: String, img_url: String
        )
    }

    interface View : IBaseView {
        fun showCode(code: String)
        fun updateDelView(positions: Int)
        fun addCommitSuccess()
        fun showAnswerCode(code: String)
        fun notifyChange()
    }
}
