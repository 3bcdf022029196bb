/*
 * Shows each AddressData of an order as one row of adapter_order_address: the receiver's name,
 * their mobile, and one address line joined from province, city, region and detail.
 */
package com.lorlezo.module_my.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_model.bean.find.AddressData
import com.lorlezo.module_my.R

/**
 * Delivery addresses of an order: receiver, phone and the full address.
 */
class AdapterOrderAddress : BaseQuickAdapter<AddressData, BaseViewHolder>(R.layout.adapter_order_address) {

    /**
     * A null item leaves all three text fields blank instead of throwing.
     */
    override fun convert(helper: BaseViewHolder, item: AddressData?) {
        helper.setText(R.id.order_address_name, item?.addr_name ?: "")
        helper.setText(R.id.order_address_mobile, item?.addr_mobile ?: "")
        // The four address parts are joined with no separator between them.
        helper.setText(R.id.order_address_detail,
                if (item == null) "" else item.addr_province + item.addr_city + item.addr_region + item.addr_detail)
    }
}
