/*
 * Pairs a presenter that loads data for a like string with a view that receives a nullable mutable
 * list of MultiItemEntity rows.
 */
package com.lorlezo.module_tiku.contract

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter

interface CollectYearSubjectContract {

    interface View : IBaseView{
        fun showData(list: MutableList<MultiItemEntity>?)
    }

    interface Presenter : IPresenter<View>{
        fun getData(like:String)
        /**
         * Returns its title straight to the caller, unlike getData, whose result reaches the
         * caller only through the view.
         */
        fun getYearTitle(year: String): String
    }

}
