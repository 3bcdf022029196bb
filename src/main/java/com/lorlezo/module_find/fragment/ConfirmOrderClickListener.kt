/*
 * Wires the pay button inside the address confirmation popup to ConfirmOrderPayClickConsumer,
 * keeping a fragment reference that the consumer uses.
 */
package com.lorlezo.module_find.fragment

import android.view.View
import android.widget.PopupWindow
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_model.widget.ShopSureAddressWindow
import com.lorlezo.module_find.R
import java.util.concurrent.TimeUnit

class ConfirmOrderClickListener(val fragment: ConfirmOrderFragment) : ShopSureAddressWindow.ViewClickListener {
    /**
     * window must be non-null, or the !! throws. With throttleFirst, taps at 0, 100 and 350 ms
     * fire only at 0 and 350 ms.
     */
    override fun getChildView(window: PopupWindow?, view: View, layoutResId: Int) {
        // Throttle taps on the pay button to avoid submitting the order twice
        RxView.clicks(view.findViewById<View>(R.id.pop_tv_pay)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(ConfirmOrderPayClickConsumer(this, window!!))
    }
}
