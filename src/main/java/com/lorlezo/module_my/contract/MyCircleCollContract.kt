/*
 * Three argument-free presenter loads pair with setData for CircleBean.ListBean lists, with
 * separate refreshSuccess and loadMoreSuccess signals. getCircleIcon takes a string map and a
 * type, and showDataIcon receives a code and a type.
 */
package com.lorlezo.module_my.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.Forum.CircleBean

interface MyCircleCollContract {
    interface View : IBaseView {
        fun setData(mList: ArrayList<CircleBean.ListBean>)
        fun refreshSuccess()
        fun loadMoreSuccess()
        fun showDataIcon(code: String, type: String)
    }

    interface Presenter : IPresenter<View> {
        fun getCollCircleData()
        fun refreshData()
        fun loadMoreData()
        fun getCircleIcon(map: HashMap<String, String>, type: String)

    }
}
