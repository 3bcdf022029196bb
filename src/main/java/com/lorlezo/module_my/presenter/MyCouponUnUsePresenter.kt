/*
 * Loads coupons of type "0" in pages of 20 for the view. refresh restarts at page 1, and
 * loadMoreCoupon continues from mPage. The success callback advances mPage and, depending on
 * isRefresh, either replaces or appends the list before closing the matching indicator.
 */
package com.lorlezo.module_my.presenter

import android.annotation.SuppressLint

import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.module_my.contract.MyCouponUnUseContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MyCouponUnUsePresenter : BasePresenter<MyCouponUnUseContract.View>(), MyCouponUnUseContract.Presenter {

    private var mFindModel = AllModelSingleton.getFindModel()
    private var isRefresh =  true
    private var mPage =  1

    @SuppressLint("CheckResult")
    override fun refresh() {
        isRefresh = true
        mPage = 1
        getCouponList("0",mPage,20)
    }

    override fun loadMoreCoupon() {
        isRefresh = false
        getCouponList("0",mPage,20)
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
                    // After a refresh, mPage equals the number of pages loaded plus one, so it is
                    // always the next page to request.
                    mPage += 1
                    if (isRefresh) {
                        mView.showRefreshlist(it)
                        mView.finishRefresh()
                    } else {
                        mView.showLoadMoreList(it)
                        mView.finishLoadMore()
                    }
                }, {
                    // On failure only the indicator is closed; the list stays as it was.
                    if (isRefresh) {
                        mView.finishRefresh()
                    } else {
                        mView.finishLoadMore()
                    }
                })
                .apply { addDispose(this) }
    }
}
