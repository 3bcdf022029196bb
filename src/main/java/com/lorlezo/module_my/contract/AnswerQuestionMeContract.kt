/*
 * Contract for a single answer: faq_content_info loads one AnswerQuestionDetailsBean by
 * faq_content_id for showData, and digQuestion on an id reports a code through showDig.
 */
package com.lorlezo.module_my.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.Forum.AnswerQuestionDetailsBean

interface AnswerQuestionMeContract {
    interface View : IBaseView {
        fun showData(data: AnswerQuestionDetailsBean)
        fun showDig(code: String)
    }
    interface Presenter : IPresenter<View> {
        fun faq_content_info(faq_content_id: String)
        fun digQuestion(faq_content_id: String)
    }
}
