/*
 * Pairs an IView-based view that shows banner items and a list of TikuHomeDailyParcticeData
 * entries with a presenter holding two parameterless fetch methods.
 */
package com.lorlezo.module_tiku.contract

import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.base.interfaces.IView
import com.lorlezo.lib_model.bean.tiku.BannerData
import com.lorlezo.lib_model.bean.tiku.TikuHomeDailyParcticeData

import java.util.ArrayList

interface DailyPracticeContract {
    interface View : IView {
        fun showAdData(mList: List<BannerData>)
        fun setDailyData(mList: ArrayList<TikuHomeDailyParcticeData>)
    }

    interface Presenter : IPresenter<View> {
        fun getDailyParctice()
        fun getAdImg()
    }
}
