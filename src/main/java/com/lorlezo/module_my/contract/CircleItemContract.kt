/*
 * Contract for a circle list that also carries a question list: the Presenter loads circles with
 * paging and filters, deletes, digs, runs getCircleIcon and loads questions with the same
 * signature as AnswerQuestionDetailsContract. Results come back as a BaseObjectDto-wrapped
 * CircleBean, a question ArrayList or code strings, with showDataFail as a separate callback.
 */
package com.lorlezo.module_my.contract

import com.lorlezo.lib_model.adapter.CircleMutiItemAdapter
import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.BaseObjectDto
import com.lorlezo.lib_model.bean.Forum.AnswerQuestionDetailsBean
import com.lorlezo.lib_model.bean.Forum.CircleBean

import java.util.ArrayList
import java.util.HashMap

interface CircleItemContract{
    interface View: IBaseView{
        fun showData(mCircleBean: BaseObjectDto<CircleBean>)
        fun showDig(code: String)
        fun showDataDelCircle(code: String)
        fun showDataFail(code: String)
        fun showDataIcon(code: String, type:String)
        fun showQuestionList(mAnswerQuestionBean: ArrayList<AnswerQuestionDetailsBean>)
    }
    interface Presenter: IPresenter<View> {
        fun delCircle(map: HashMap<String, String>)
        fun getCircleList(cate_id: String, keyword: String, is_collect: String, page: Int, pageSize: Int, author_id: String)
        /**
         * Besides the map it takes a type string, which showDataIcon also receives next to the
         * code, and a CircleMutiItemAdapter.OnDiggClickLis handed in from the adapter side.
         */
        fun getCircleIcon(map: HashMap<String, String>, type: String, lis: CircleMutiItemAdapter.OnDiggClickLis)
        fun digQuestion(faq_content_id: String)
        fun getQuestion(faq_id: String, is_hot: String, page: Int, pageSize: Int, keyword: String, is_me: String)
    }
}
