/*
 * Opens the web view screen titled "物流信息" at the order's view_url each time the click stream
 * emits; the emitted value is ignored.
 */
package com.lorlezo.module_my.adapter

import com.alibaba.android.arouter.launcher.ARouter
import com.lorlezo.lib_model.bean.find.OrderData
import io.reactivex.functions.Consumer

class MyOrderWebViewConsumer(val item: OrderData?) : Consumer<Any> {
    override fun accept(any: Any) {
        ARouter.getInstance().build("/module_model/WebViewActivity")
            .withString("web_view_url", item?.view_url)
            .withString("web_view_title", "物流信息")
            .navigation()
    }
}
