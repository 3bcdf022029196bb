/*
 * Links the collected exam-point screen to its presenter. The presenter fetches the list in
 * getTikuExamPointList and passes the chapter groups to the view through setExamPointData.
 */
package com.lorlezo.module_my.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.personal.ExamPointChapterListData

/**
 * Collected exam points, grouped by chapter.
 */
interface TikuCollContract {
    interface View : IBaseView {
        fun setExamPointData(mList: ArrayList<ExamPointChapterListData>)
    }

    interface Presenter : IPresenter<View> {
        fun getTikuExamPointList()
    }
}
