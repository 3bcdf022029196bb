/*
 * Contract for a question's detail screen with three separate requests (answer list, dig, teacher
 * info), each answered by its own View callback.
 */
package com.lorlezo.module_my.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.Forum.AnswerQuestionDetailsBean
import com.lorlezo.lib_model.bean.Forum.TeacherInfoBean

import java.util.ArrayList

interface AnswerQuestionDetailsContract{
    interface View: IBaseView{
        fun showData(mAnswerQuestionDetailsBean: ArrayList<AnswerQuestionDetailsBean>)
        fun showDig(code: String)
        fun showTeacherInfoBean(mTeacherInfoBean: TeacherInfoBean)
    }
    interface Presenter: IPresenter<View> {
        /**
         * Takes six filters, all strings except page and pageSize, and CircleItemContract declares
         * getQuestion with the same signature.
         */
        fun getQuestion(faq_id: String, is_hot: String, page: Int, pageSize: Int, keyword: String, is_me: String)
        fun digQuestion(faq_content_id: String)
        fun getTeacherInfo(faq_user_id: String)
    }
}
