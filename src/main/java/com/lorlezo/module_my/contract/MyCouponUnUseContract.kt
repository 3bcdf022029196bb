/*
 * Has the same members as the other coupon contracts: getCouponList takes type, page and page
 * size, loadMoreCoupon takes no arguments, and the view has separate refresh and load-more list
 * methods with matching finish calls.
 */
package com.lorlezo.module_my.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.find.CouponItemBean

interface MyCouponUnUseContract {
    interface View : IBaseView {
        fun showRefreshlist(list: List<CouponItemBean>)
        fun showLoadMoreList(list: List<CouponItemBean>)
        fun finishRefresh()
        fun finishLoadMore()
    }

    interface Presenter : IPresenter<View> {
        fun getCouponList(type: String, page: Int, pageNum: Int)
        fun loadMoreCoupon()

    }
}
