/*
 * getCouponList takes a type string, page and page size, while loadMoreCoupon takes none. The view
 * shows CouponItemBean lists for refresh and load-more separately and closes each with
 * finishRefresh or finishLoadMore.
 */
package com.lorlezo.module_my.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.find.CouponItemBean

interface MyCouponAbandonedContract {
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
