/*
 * Shows two kinds of dialogs centered over a transparent window background. One is a customer
 * dialog fixed at 300dp wide with height set by its content. The other is a shop-list dialog built
 * from a goods ID, a shop flag and a type. Each call creates and shows a new dialog and keeps no
 * reference to it.
 */
package com.lorlezo.lib_model.util

import android.app.Activity
import android.view.Gravity
import android.view.ViewGroup
import com.hyphenate.util.DensityUtil
import com.lorlezo.lib_model.R
import com.lorlezo.lib_model.dialog.CustomerDialog
import com.lorlezo.lib_model.dialog.HealthShopListDialog

object CustomerUtils {

    fun getCustomer(context: Activity) {
        val customerDialog = CustomerDialog(context)
        customerDialog.window!!.setGravity(Gravity.CENTER)
        customerDialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        // dip2px converts 300dp to pixels for the device density; WRAP_CONTENT lets the height
        // follow the dialog's content.
        customerDialog.window!!.setLayout(DensityUtil.dip2px(context, 300f), ViewGroup.LayoutParams.WRAP_CONTENT)
        customerDialog.show()
    }

    fun getBuyDialog(context: Activity, goods_id: String, is_shop: String, type: String) {
        val buyDialog = HealthShopListDialog(context, goods_id, is_shop, type)
        buyDialog.window!!.setGravity(Gravity.CENTER)
        // Unlike getCustomer, no width is set here, so the window keeps the size the dialog gives
        // it.
        buyDialog.window!!.setBackgroundDrawableResource(R.color.transparent)
        buyDialog.show()
    }

}
