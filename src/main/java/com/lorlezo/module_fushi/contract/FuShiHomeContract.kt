/*
 * Defines a presenter that adds nothing to IPresenter and a view that shows a list of home items
 * and a single ad.
 */
package com.lorlezo.module_fushi.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.fushi.ReTestAdData
import com.lorlezo.lib_model.bean.fushi.ReTestHomeItemData

interface FuShiHomeContract {
    interface Presenter : IPresenter<View>{
    }

    interface View : IBaseView{
        fun showoList(mList: MutableList<ReTestHomeItemData>)
        fun showAdInfo(adInfo: ReTestAdData)
    }
}
