/*
 * Keeps the user's orders in one list that grows page by page. getOrderList and refreshData
 * restart at page 1 and replace the list, and loadMore appends the next page. The page number
 * moves on only when a page comes back non-empty. The view receives a copy of the whole list and
 * then one of its two finish callbacks, on success and on failure alike. Paying runs
 * checkCouponIsUse, then orderIsOk on the view, and pushOrder reports the payment.
 */
package com.lorlezo.module_my.presenter

import android.annotation.SuppressLint
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.find.OrderData
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.FindModel
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_my.contract.MyOrderContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

/**
 * Pages through the user's orders, 10 per page, keeping every loaded page; paying an order first
 * checks that its coupon can still be used.
 */
class MyOrderPresenter : BasePresenter<MyOrderContract.View>(), MyOrderContract.Presenter {

    private val findModel: FindModel = AllModelSingleton.getFindModel()
    /**
     * All loaded pages in order; only loadPage changes it.
     */
    private val orderList = ArrayList<OrderData>()
    /**
     * The next page to request, counted from 1.
     */
    private var page = 1
    private val pageSize = 10

    override fun refresh() {
    }

    override fun getOrderList() {
        page = 1
        loadPage(false)
    }

    override fun refreshData() {
        page = 1
        loadPage(false)
    }

    override fun loadMore() {
        loadPage(true)
    }

    /**
     * isMore chooses between appending and replacing, and also which finish callback the view
     * gets.
     */
    private fun loadPage(isMore: Boolean) {
        addDispose(findModel.getOrderList(page.toString(), pageSize.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (!isMore) {
                        orderList.clear()
                    }
                    orderList.addAll(it.data)
                    if (it.data.isNotEmpty()) {
                        // For example, a refresh that returns 10 orders sets page to 2; a later
                        // empty page leaves it at 2, so the next loadMore asks for page 2 again.
                        page++
                    }
                    // The view gets a copy, so later clears and appends don't change the list it
                    // holds.
                    mView.setOrderData(ArrayList(orderList))
                    if (isMore) mView.loadMoreSuccess() else mView.refreshSuccess()
                }, {
                    ToastUtils.showShort(WebManager.setThrowable(it))
                    // The finish callback fires on failure too, so the view's refresh or load-more
                    // indicator stops; page and list stay as they were.
                    if (isMore) mView.loadMoreSuccess() else mView.refreshSuccess()
                }))
    }

    override fun checkCouponIsUse(orderId: String, item: OrderData) {
        addDispose(findModel.checkCouponIsUse(orderId, UserUtils.getUserID())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Any successful answer lets the order go on to payment; an error only toasts.
                    mView.orderIsOk(item)
                }, {
                    ToastUtils.showShort(WebManager.setThrowable(it))
                }))
    }

    /** Tells the server the order is paid, as the order page does after the payment's success; the lists refresh. */
    @SuppressLint("CheckResult")
    override fun pushOrder(item: OrderData) {
        // Only the order's own fields are filled; the other slots are sent as empty strings, and
        // one as "0".
        findModel.pushOrder(item.pay_type, "", "", "0", item.goods_quantity, item.goods_id, item.goods_name, item.order_amount,
                "", "", item.valid_time, "", "", item.fee, "", item.orderid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Posted only on success; a failure toasts and leaves the shown orders as they
                    // were.
                    EventBus.getDefault().post("REFRESH_MY_ORDER")
                }, {
                    ToastUtils.showShort(WebManager.setThrowable(it))
                })
    }
}
