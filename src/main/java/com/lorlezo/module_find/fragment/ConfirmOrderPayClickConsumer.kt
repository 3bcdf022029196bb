/*
 * An RxJava consumer that, on each click event, closes the popup and submits an order through the
 * fragment's presenter, using the fragment's address, quantity, prices, adapter items and chosen
 * coupon.
 */
package com.lorlezo.module_find.fragment

import android.widget.PopupWindow
import com.lorlezo.module_find.presenter.ConfirmOrderPresenter
import io.reactivex.functions.Consumer
import java.util.Locale

class ConfirmOrderPayClickConsumer(val listener: ConfirmOrderClickListener, private val popupWindow: PopupWindow) : Consumer<Any> {
    override fun accept(o: Any?) {
        popupWindow.dismiss()
        listener.fragment.run {
            // When goodsInfo is null, no order is sent, but the popup is still closed.
            goodsInfo?.let {
                val presenter: ConfirmOrderPresenter = mPresenter
                // The total is formatted with Locale.US, so 12.5 becomes "12.50" with a dot on any
                // device.
                presenter.addOrder(
                        it,
                        add_id,
                        totalDeliveryPrice.toString(),
                        currentNum.toString(),
                        "%.2f".format(Locale.US, totalPrice),
                        "",
                        "",
                        "",
                        "",
                        preferentialPrice.toString(),
                        mAdapter.data,
                        nowCoupon?.id
                )
            }
        }
    }
}
