/*
 * Shows the goods offered for one item as clickable rows that each open a shop detail page.
 * onCreate starts an RxJava request through AllModelSingleton.findModel on an IO thread, converts
 * the result to a Gson tree and hands it to showGoods on the main thread, which builds the rows.
 * The request's Disposable is kept so onStop can cancel it, and a failed request shows a toast and
 * closes the dialog.
 */
package com.lorlezo.lib_model.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.lorlezo.lib_model.R
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * "Where to buy" list for a health goods item: loads the goods offered for [goods_id] and opens
 * the chosen one's shop page.
 */
class HealthShopListDialog(
    private val activity: Activity,
    private val goods_id: String,
    private val is_shop: String,
    private val type: String
) : Dialog(activity, R.style.WXServiceDialog) {

    private var disposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_health_shop_list, null)
        setContentView(view)
        view.findViewById<View>(R.id.tv_health_shop_close).setOnClickListener { dismiss() }
        val container = view.findViewById<LinearLayout>(R.id.ll_health_shop_list)
        // Arguments go in the order is_shop, goods_id, type, unlike the constructor's goods_id,
        // is_shop.
        disposable = AllModelSingleton.findModel.getHealthShopList(is_shop, goods_id, type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ data: Any? -> showGoods(container, Gson().toJsonTree(data)) }, { e: Throwable ->
                ToastUtils.showShort(WebManager.setThrowable(e))
                dismiss()
            })
    }

    /** Adds one row per goods entry found in the response's "list" array (title and price). */
    private fun showGoods(container: LinearLayout, data: JsonElement) {
        container.removeAllViews()
        // Accepts either an object with a "list" array or a bare array; e.g.
        // {"list":[{"title":"A","price":"9.9"}]} gives one row, while a missing or non-array
        // "list" leaves the container empty.
        val list = if (data.isJsonObject) data.asJsonObject.get("list") else data
        if (list == null || !list.isJsonArray) return
        // Entries that are not JSON objects are skipped.
        list.asJsonArray.filter { it.isJsonObject }.map { it.asJsonObject }.forEach { goods ->
            val row = LayoutInflater.from(activity).inflate(R.layout.item_health_shop, container, false)
            row.findViewById<TextView>(R.id.tv_health_shop_title).text = goods.text("title")
            row.findViewById<TextView>(R.id.tv_health_shop_price).text = goods.text("price")
            row.setOnClickListener {
                // goods_id falls back to "id" when goods_id is missing, JSON null or empty; an
                // is_shop that is not an integer string is sent as 1.
                ARouter.getInstance().build("/find/ShopDetailActivity")
                    .withString("goods_id", goods.text("goods_id").ifEmpty { goods.text("id") })
                    .withInt("is_shop", is_shop.toIntOrNull() ?: 1)
                    .navigation()
                dismiss()
            }
            container.addView(row)
        }
    }

    private fun JsonObject.text(name: String): String {
        val value = get(name)
        // Missing and JSON-null values become "", so rows show blank text and the goods_id
        // fallback can test ifEmpty.
        return if (value == null || value.isJsonNull) "" else value.asString
    }

    override fun onStop() {
        // Cancelling here stops the callbacks from touching the views after the dialog has
        // stopped.
        disposable?.dispose()
        super.onStop()
    }
}
