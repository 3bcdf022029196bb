package com.lorlezo.module_find.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_model.bean.find.AddressData
import com.lorlezo.module_find.R

/**
 * Delivery addresses of an order being confirmed. With more than one address each row shows how
 * many items go there (with - / + buttons) and can be removed; a tap on the address changes it.
 */
class AdapterShopAddress : BaseQuickAdapter<AddressData, BaseViewHolder>(R.layout.item_shop_address) {

    private var addressClick: ((Int) -> Unit)? = null
    private var changeBuyNumListener: (() -> Unit)? = null
    private var minusNumListener: ((Int, Int) -> Unit)? = null
    private var addNumListener: ((Int, Int) -> Unit)? = null

    override fun convert(helper: BaseViewHolder, item: AddressData?) {
        helper.setText(R.id.tv_address_name, item?.addr_name)
        helper.setText(R.id.tv_address_phone, item?.addr_mobile)
        helper.setText(R.id.tv_address_detail, "${item?.addr_province ?: ""}${item?.addr_city ?: ""}${item?.addr_region ?: ""}${item?.addr_detail ?: ""}")
        helper.setText(R.id.tv_address_num, (item?.buy_num ?: 0).toString())
        val several = data.size > 1
        helper.setGone(R.id.ll_address_num, several)
        helper.setGone(R.id.iv_address_delete, several)
        helper.getView<View>(R.id.ll_address_info).setOnClickListener {
            position(helper)?.let { addressClick?.invoke(it) }
        }
        helper.getView<View>(R.id.tv_address_reduce).setOnClickListener {
            position(helper)?.let { minusNumListener?.invoke(it, data[it].buy_num) }
        }
        helper.getView<View>(R.id.tv_address_add).setOnClickListener {
            position(helper)?.let { addNumListener?.invoke(it, data[it].buy_num) }
        }
        helper.getView<View>(R.id.iv_address_delete).setOnClickListener {
            position(helper)?.let {
                data.removeAt(it)
                notifyDataSetChanged()
                changeBuyNumListener?.invoke()
            }
        }
    }

    private fun position(helper: BaseViewHolder): Int? {
        val position = helper.adapterPosition
        return if (position in 0 until data.size) position else null
    }

    fun setAddressClick(listener: (Int) -> Unit) {
        addressClick = listener
    }

    /** Called after an address row was removed. */
    fun setchangeBuyNumListener(listener: () -> Unit) {
        changeBuyNumListener = listener
    }

    /** Called with the row and its count when its "-" is tapped. */
    fun setminusNumListener(listener: (Int, Int) -> Unit) {
        minusNumListener = listener
    }

    /** Called with the row and its count when its "+" is tapped. */
    fun setAddNumListener(listener: (Int, Int) -> Unit) {
        addNumListener = listener
    }

    fun minusNumByPosition(position: Int) {
        data[position].buy_num--
        notifyItemChanged(position)
    }

    fun addNumByPosition(position: Int) {
        data[position].buy_num++
        notifyItemChanged(position)
    }

    fun minusNumFirstPosition() {
        if (data.isNotEmpty()) minusNumByPosition(0)
    }

    fun addNumFirstPosition() {
        if (data.isNotEmpty()) addNumByPosition(0)
    }

    /** Keeps only the first [count] addresses. */
    fun removeOtherData(count: Int) {
        while (data.size > count && data.isNotEmpty()) {
            data.removeAt(data.size - 1)
        }
        notifyDataSetChanged()
    }

    /** Keeps only the first address, receiving one item. */
    fun changeFirstToOne() {
        removeOtherData(1)
        if (data.isNotEmpty()) {
            data[0].buy_num = 1
            notifyDataSetChanged()
        }
    }

    /** Puts another address at [position]; the count sent there stays. */
    fun changeAddress(position: Int, address: AddressData) {
        if (position !in 0 until data.size) return
        address.buy_num = data[position].buy_num
        data[position] = address
        notifyItemChanged(position)
    }

    /** Items sent to all addresses together. */
    fun getTotalNum(): Int = data.sumOf { it.buy_num }

    fun getAddressIds(): List<String> = data.map { it.addr_id }
}
