/*
 * Pairs an IView-based exam list view with a presenter. The presenter has getExamList, refreshData
 * and loadMoreData, and unLock takes an exam_id and a share_type. The view has setData and
 * separate success callbacks for refresh, load-more and unlock.
 */
package com.lorlezo.module_tiku.contract

import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.base.interfaces.IView
import com.lorlezo.lib_model.bean.find.FindExamData

import java.util.ArrayList

interface FindExamContract {
    interface View : IView {
        fun setData(list: ArrayList<FindExamData>)
        fun refreshSuccess()
        fun loadMoreSuccess()
        fun unLockSuccess()
    }

    interface Presenter : IPresenter<View> {
        fun getExamList()
        fun unLock(exam_id: String, share_type: String)
        fun refreshData()
        fun loadMoreData()
    }
}
