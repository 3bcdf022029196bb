/*
 * Pairs a view with a presenter that fetches questions for a type string. The view extends IView
 * rather than IBaseView and receives an ArrayList of DailyParcticeCollAndWrongData.
 */
package com.lorlezo.module_tiku.contract

import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.base.interfaces.IView
import com.lorlezo.lib_model.bean.tiku.DailyParcticeCollAndWrongData

import java.util.ArrayList

interface DailyParcticeCollAndWrongContract {
    interface View : IView {
        fun setData(mList: ArrayList<DailyParcticeCollAndWrongData>)
    }

    interface Presenter : IPresenter<View> {
        fun getCollAndWrongDailyPracticeQuestion(type: String)
    }
}
