/*
 * Pairs a presenter that requests user exam info for an exam_id with a view that receives the
 * resulting FindExamUserInfoData.
 */
package com.lorlezo.module_tiku.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.find.FindExamUserInfoData

interface HealthFindExamIntroduceContract {

    interface Presenter : IPresenter<View> {
        fun getUserFindExam(exam_id: String)
    }

    interface View : IBaseView {
        fun showUserFindExam(data: FindExamUserInfoData)
    }
}
