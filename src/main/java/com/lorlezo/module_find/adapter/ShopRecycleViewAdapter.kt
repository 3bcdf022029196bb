/*
 * Binds one goods row: a rounded image loaded with Glide, the name, the discount price, the
 * struck-through list price and the sold count. Tapping the row routes to the detail page with the
 * goods id.
 */
package com.lorlezo.module_find.adapter

import android.graphics.Paint
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_model.bean.find.ShopHomeListData
import com.lorlezo.lib_model.help.GlideHelp
import com.lorlezo.lib_model.util.FormatUtils
import com.lorlezo.module_find.R

/**
 * Goods of one shop category; a tap opens the goods' detail page.
 */
class ShopRecycleViewAdapter : BaseQuickAdapter<ShopHomeListData, BaseViewHolder>(R.layout.item_shop_goods) {

    override fun convert(helper: BaseViewHolder, item: ShopHomeListData?) {
        Glide.with(mContext).load(item?.thumb_url).apply(GlideHelp.roundedCornersOptions())
                .into(helper.getView<ImageView>(R.id.iv_shop_goods_img))
        helper.setText(R.id.tv_shop_goods_name, item?.goods_name)
        // A missing price reaches FormatUtils as an empty string rather than null.
        helper.setText(R.id.tv_shop_goods_price, FormatUtils.formatPrice(item?.price_discount_range ?: ""))
        val original = helper.getView<TextView>(R.id.tv_shop_goods_original_price)
        original.text = FormatUtils.formatPrice(item?.price_range ?: "")
        // The strike flag is or-ed into the paint's flags, so flags already set stay in place.
        original.paint.flags = original.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        // The sold count shows "0" when sale is null.
        helper.setText(R.id.tv_shop_goods_sale, "已售${item?.sale ?: "0"}")
        helper.itemView.setOnClickListener {
            // With a null item, a tap does nothing; is_shop is always sent as 1.
            item?.let {
                ARouter.getInstance().build("/find/ShopDetailActivity")
                        .withString("goods_id", it.goods_id)
                        .withInt("is_shop", 1)
                        .navigation()
            }
        }
    }
}
