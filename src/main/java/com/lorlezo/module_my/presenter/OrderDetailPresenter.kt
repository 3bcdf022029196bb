/*
 * Loads one order's details and checks its coupon before payment. Both requests go through
 * FindModel on the IO scheduler and return on the main thread to the view. refresh does nothing,
 * so the view must call getOrderDetail itself. Errors in either request are dropped and never
 * reach the view.
 */
package com.lorlezo.module_my.presenter

import android.annotation.SuppressLint
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.find.OrderDetailData
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.FindModel
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_my.contract.OrderDetailContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class OrderDetailPresenter : BasePresenter<OrderDetailContract.View>(),OrderDetailContract.Presenter{
    override fun refresh() {

    }

    private var findModel: FindModel = AllModelSingleton.getFindModel()

    @SuppressLint("CheckResult")
    override fun getOrderDetail(order_id: String) {
        findModel
                .getOrderDetail(order_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The response is passed to the view unchanged.
                    mView.setOrderDetailData(it)
                })
                {

                }
    }
    @SuppressLint("CheckResult")
    override fun checkCouponIsUse(orderId: String, item: OrderDetailData) {
        findModel
                .checkCouponIsUse(orderId, UserUtils.getUserID())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.startPay(item)
                })
                { throwable ->
                }
    }
}
