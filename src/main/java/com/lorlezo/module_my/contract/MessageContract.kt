/*
 * Two argument-free presenter calls, getSystemMessage and getMoreSystemMessage, pair with the view
 * methods setSysMsg and moreSysMsg. Both receive SystemMessageData lists, and loadMoreFinish and
 * hideRefreshLayout are the closing signals.
 */
package com.lorlezo.module_my.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.personal.SystemMessageData

interface MessageContract {
    interface View : IBaseView {
        fun setSysMsg(msgLis: ArrayList<SystemMessageData>)
        fun moreSysMsg(msgLis: ArrayList<SystemMessageData>)
        fun loadMoreFinish()
        fun hideRefreshLayout()
    }

    interface Presenter : IPresenter<View> {
        fun getSystemMessage()
        fun getMoreSystemMessage()
    }
}
