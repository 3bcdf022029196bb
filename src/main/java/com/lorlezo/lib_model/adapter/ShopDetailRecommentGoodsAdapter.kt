/*
 * Binds each Recommend to one row of BaseQuickAdapter's layout: a rounded image, the name, the
 * discounted price and the original price struck through. Null fields fall back to empty values,
 * and a row with a null item ignores taps.
 */
package com.lorlezo.lib_model.adapter

import android.graphics.Paint
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_model.R
import com.lorlezo.lib_model.bean.find.Recommend
import com.lorlezo.lib_model.help.GlideHelp
import com.lorlezo.lib_model.util.FormatUtils

/**
 * Goods recommended on a detail page; a tap opens that goods' detail page.
 */
class ShopDetailRecommentGoodsAdapter : BaseQuickAdapter<Recommend, BaseViewHolder>(R.layout.item_shop_detail_recomment_goods) {

    override fun convert(helper: BaseViewHolder, item: Recommend?) {
        Glide.with(mContext).load(item?.thumb_url).apply(GlideHelp.roundedCornersOptions())
                .into(helper.getView<ImageView>(R.id.iv_recomment_goods_img))
        helper.setText(R.id.tv_recomment_goods_name, item?.goods_name)
        // A null price range is passed to FormatUtils as an empty string.
        helper.setText(R.id.tv_recomment_goods_price, FormatUtils.formatPrice(item?.price_discount_range ?: ""))
        val original = helper.getView<TextView>(R.id.tv_recomment_goods_original_price)
        original.text = FormatUtils.formatPrice(item?.price_range ?: "")
        // OR-ing the flag keeps the paint's other flags, and setting it again on a recycled row
        // changes nothing.
        original.paint.flags = original.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        helper.itemView.setOnClickListener {
            // With a null item, the tap is ignored.
            item?.let {
                ARouter.getInstance().build("/find/ShopDetailActivity")
                        .withString("goods_id", it.goods_id)
                        .navigation()
            }
        }
    }
}
