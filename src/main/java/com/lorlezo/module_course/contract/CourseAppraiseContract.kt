package com.lorlezo.module_course.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.find.GoodsAppraiseNewDataItemData

/**
 * Contract of a course's review list, paged by load more; the view supplies the goods id, shop flag
 * and review type of each request.
 */
interface CourseAppraiseContract {
    interface View : IBaseView {
        fun setData(mList: ArrayList<GoodsAppraiseNewDataItemData>)
        fun getGoodsId(): String
        fun getIsShop(): String
        fun getAppraiseType(): String
        fun loadMoresuccess()
    }

    interface Presenter : IPresenter<View> {
        fun getGoodsAppraise()
        fun loadMoreData()
    }
}
