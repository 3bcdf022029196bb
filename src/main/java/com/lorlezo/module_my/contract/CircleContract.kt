/*
 * Contract with one request: getCircleCategory, filtered by the is_cate string, delivers a
 * CircleBeanTab to the view's showData.
 */
package com.lorlezo.module_my.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.Forum.CircleBeanTab

interface CircleContract{
    interface View: IBaseView{
        fun showData(data: CircleBeanTab)
    }
    interface Presenter: IPresenter<View> {
        fun getCircleCategory(is_cate: String)
    }
}
