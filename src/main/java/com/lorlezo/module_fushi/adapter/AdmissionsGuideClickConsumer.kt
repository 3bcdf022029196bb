/*
 * Handles a click by opening the web view route, passing the item's name as title and its url,
 * both null when item is null.
 */
package com.lorlezo.module_fushi.adapter

import com.alibaba.android.arouter.launcher.ARouter
import com.lorlezo.lib_model.bean.fushi.AdmissionsGuide

import io.reactivex.functions.Consumer

class AdmissionsGuideClickConsumer internal constructor(val item: AdmissionsGuide?) : Consumer<Any> {

    @Throws(Exception::class)
    override fun accept(o: Any) {
        // The clicked value o is ignored; only item decides what opens.
        ARouter.getInstance().build("/module_model/WebViewActivity")
                .withString("web_view_title", item?.name)
                .withString("web_view_url",  item?.url)
                .navigation()
    }
}
