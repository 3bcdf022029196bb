/*
 * Opens a detail screen through ARouter for a tapped coupon goods item, choosing the route by the
 * item's type. Type "1" goes to the course purchase screen with the category id, chapter flag,
 * course name, goods id as service_id and is_shop 1. Any other type, null included, goes to the
 * shop detail screen with the goods id and is_shop 0.
 */
package com.lorlezo.module_my.adapter

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_model.bean.find.CouponGoods

object CouponItemClickListener : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(
        adapter: BaseQuickAdapter<Any, BaseViewHolder>,
        view: View?,
        i: Int
    ) {
        // The cast assumes the adapter's list holds CouponGoods; any other element type throws
        // ClassCastException.
        val couponGoods = adapter.data[i] as CouponGoods
        if (couponGoods.type == "1") {
            ARouter.getInstance().build("/course/CourseBuyActivity")
                .withString("cate_id", couponGoods.cate_id)
                .withString("is_chapter", couponGoods.is_chapter)
                .withString("cate_name", couponGoods.courseName)
                .withString("service_id", couponGoods.goods_id)
                .withInt("is_shop", 1)
                .navigation()
        } else {
            ARouter.getInstance().build("/find/ShopDetailActivity")
                .withString("goods_id", couponGoods.goods_id)
                .withInt("is_shop", 0)
                .navigation()
        }
    }
}
