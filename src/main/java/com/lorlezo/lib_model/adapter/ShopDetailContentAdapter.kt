/*
 * Loads each picture URL into one row's ImageView through Glide, using GlideHelp's
 * fitCenterLongImg options rather than the default options the other image adapters use.
 */
package com.lorlezo.lib_model.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_model.R
import com.lorlezo.lib_model.help.GlideHelp

/**
 * The detail pictures of a goods item, one full-width picture per row.
 */
class ShopDetailContentAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_shop_detail_content) {

    override fun convert(helper: BaseViewHolder, item: String?) {
        Glide.with(mContext).load(item).apply(GlideHelp.fitCenterLongImg())
                .into(helper.getView<ImageView>(R.id.iv_shop_detail_content))
    }
}
