/*
 * Contract for a paged question list: getFaqList takes page and count, and the view's showData
 * receives an ArrayList of AnswerQuestionBean.
 */
package com.lorlezo.module_my.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.Forum.AnswerQuestionBean

import java.util.ArrayList

interface AnswerQuestionContract{
    interface View: IBaseView{
        fun showData(mAnswerQuestionBean: ArrayList<AnswerQuestionBean>)
    }
    interface Presenter: IPresenter<View> {
        fun getFaqList(page:Int,count:Int)
    }
}
