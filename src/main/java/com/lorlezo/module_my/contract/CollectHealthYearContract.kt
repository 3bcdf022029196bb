/*
 * Contract where getData takes a single like string and showData receives a plain List of
 * ChapterBean rather than the ArrayList used elsewhere in this package.
 */
package com.lorlezo.module_my.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.tiku.ChapterBean

/**
 * 描述    收藏 按年 获取数据
 */

interface CollectHealthYearContract {
    interface View : IBaseView {
        fun showData(list: List<ChapterBean>)
    }

    interface Presenter : IPresenter<View> {
        fun getData(like:String)
    }
}
