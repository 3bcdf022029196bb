/*
 * Picks the review screen for an order card's review button by the text it currently shows. "已评价"
 * opens the goods review list with type 2. Any other text opens the review editor with the order
 * id, update time, goods id and image.
 */
package com.lorlezo.module_my.adapter

import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_model.bean.find.OrderData
import com.lorlezo.module_my.R

class MyOrderAppraiseClickListener(
    private val helper: BaseViewHolder,
    private val item: OrderData?
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Relies on MyOrderAdapter setting exactly this string on the same view.
        if (helper.getView<TextView>(R.id.adapter_order_appraise).text == "已评价") {
            ARouter.getInstance().build("/find/GoodsAppraiseActivity")
                .withString("goods_id", item?.goods_id)
                .withInt("type", 2)
                .navigation()
        } else {
            ARouter.getInstance().build("/my/AppraiseActivity")
                .withString("order_item_order_id", item?.orderid)
                .withString("order_item_order_time", item?.utime_str)
                .withString("goods_id", item?.goods_id)
                .withString("order_item_goods_img", item?.img_url)
                .navigation()
        }
    }
}
