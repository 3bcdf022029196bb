/*
 * Loads coupons of type "1" page by page and hands each page to the view as either a refreshed
 * list or an appended one. refresh resets mPage to 1, while loadMoreCoupon requests whatever page
 * mPage holds. The caller sets isRefresh before each request, and the callbacks use it to pick
 * which view methods to call.
 */
package com.lorlezo.module_my.presenter

import android.annotation.SuppressLint

import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.module_my.contract.MyCouponAbandonedContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MyCouponAbandonedPresenter : BasePresenter<MyCouponAbandonedContract.View>(), MyCouponAbandonedContract.Presenter {


    private var mFindModel = AllModelSingleton.getFindModel()
    private var isRefresh =  true
    private var mPage =  1

    @SuppressLint("CheckResult")
    override fun refresh() {
        isRefresh = true
        mPage = 1
        getCouponList("1",mPage,20)
    }


    override fun loadMoreCoupon() {
        isRefresh = false
        getCouponList("1",mPage,20)
    }

    @SuppressLint("CheckResult")
    override fun getCouponList(type: String, page: Int, pageNum: Int) {
        mFindModel.getCouponList(
                null,
                null,
                type,
                page,
                pageNum
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // mPage advances only on success: after refresh loads page 1, the next
                    // loadMoreCoupon asks for page 2. A failed request leaves mPage unchanged, so
                    // the same page is requested again.
                    mPage += 1
                    if (isRefresh) {
                        mView.showRefreshlist(it)
                        mView.finishRefresh()
                    } else {
                        mView.showLoadMoreList(it)
                        mView.finishLoadMore()
                    }
                }, {
                    if (isRefresh) {
                        mView.finishRefresh()
                    } else {
                        mView.finishLoadMore()
                    }
                })
    }
}
