/*
 * Pairs a presenter that fetches appraisals by goods id, with refresh and load-more paging, and a
 * view that supplies the goods id and appraise type and receives the list.
 */
package com.lorlezo.module_find.contract

import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.base.interfaces.IView
import com.lorlezo.lib_model.bean.find.GoodsAppraiseNewDataItemData

/**
 * A plain class used only to group the two nested interfaces.
 */
class GoodsAppraiseContract {
    interface Presenter : IPresenter<View> {
        fun refreshData()
        fun loadMoreData()
        fun getGoodsAppraise(goods_id: String)

    }

    interface View : IView {
        fun refreshSuccess()
        fun loadMoresuccess()
        fun setData(mList : ArrayList<GoodsAppraiseNewDataItemData>)
        fun getGoodsId() : String
        fun getAppraiseType() : String
    }
}
