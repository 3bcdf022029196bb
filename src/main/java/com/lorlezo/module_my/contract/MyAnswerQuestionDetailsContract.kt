/*
 * getQuestion takes the faq id, hot flag, page, count, keyword and is_me flag, and showData
 * receives AnswerQuestionDetailsBean lists. digQuestion takes one content id, and showDig gets a
 * string code.
 */
package com.lorlezo.module_my.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.Forum.AnswerQuestionDetailsBean

interface MyAnswerQuestionDetailsContract {
    interface View : IBaseView {
        fun showData(list: ArrayList<AnswerQuestionDetailsBean>)
        fun showDig(code: String)
    }

    interface Presenter : IPresenter<View> {
        fun getQuestion(faq_id: String, is_hot: String, page: Int, count: Int, keyword: String, is_me: String)
        fun digQuestion(faq_content_id: String)
    }
}
