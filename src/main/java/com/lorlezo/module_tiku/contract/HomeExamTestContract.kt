/*
 * Pairs four Presenter requests with four View callbacks: initial load leads to setData, refresh
 * to refreshSuccess, load-more to loadMoreSuccess and unlock to unLockSuccess. IPresenter binds
 * the Presenter to this View type.
 */
package com.lorlezo.module_tiku.contract

import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.base.interfaces.IView
import com.lorlezo.lib_model.bean.find.FindExamData

interface HomeExamTestContract {

    interface View : IView {
        fun setData(list: ArrayList<FindExamData>)
        fun refreshSuccess()
        fun loadMoreSuccess()
        fun unLockSuccess()
    }

    interface Presenter : IPresenter<View> {
        fun getExamList()
        fun refreshData()
        fun loadMoreData()
        /**
         * Both ids are plain Strings, with no typing or checking at this level.
         */
        fun unLock(exam_id: String, share_type: String)
    }
}
