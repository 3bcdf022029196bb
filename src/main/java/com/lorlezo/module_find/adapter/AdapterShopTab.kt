/*
 * Draws the shop's category tabs. Only the row whose adapter position equals selectPosition is
 * marked selected.
 */
package com.lorlezo.module_find.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_model.bean.find.ShopHomeTabData
import com.lorlezo.module_find.R

/**
 * The shop's category tabs; one tab is marked selected.
 */
class AdapterShopTab : BaseQuickAdapter<ShopHomeTabData, BaseViewHolder>(R.layout.item_shop_tab) {

    private var selectPosition = 0

    override fun convert(helper: BaseViewHolder, item: ShopHomeTabData?) {
        val tab = helper.getView<TextView>(R.id.tv_shop_tab)
        tab.text = item?.cate_name
        tab.isSelected = helper.adapterPosition == selectPosition
    }

    fun changeSelectTab(position: Int) {
        selectPosition = position
        // Every row is rebound, so the old tab loses its mark and the new tab gains it.
        notifyDataSetChanged()
    }
}
