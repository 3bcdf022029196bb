/*
 * Pairs a presenter that requests statistics for an exam_id and type string with a view that
 * receives a single StatisticsData object.
 */
package com.lorlezo.module_tiku.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.find.StatisticsData

interface ExamStatisticsContract {
    interface View : IBaseView {
        fun setStatisticsData(data: StatisticsData)
    }

    interface Presenter : IPresenter<View> {
        fun getStatisticsData(exam_id: String, type: String)
    }
}
