/*
 * Lists saved addresses with the name and phone on one line and the joined province, city, region
 * and detail on the next. Null fields show as empty text.
 */
package com.lorlezo.module_find.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_model.bean.find.AddressData
import com.lorlezo.module_find.R

/**
 * The user's saved addresses; a tap picks one, the edit button opens it for editing.
 */
class AddressListAdapter : BaseQuickAdapter<AddressData, BaseViewHolder>(R.layout.item_address_list) {

    private var editClick: ((AddressData) -> Unit)? = null

    override fun convert(helper: BaseViewHolder, item: AddressData?) {
        helper.setText(R.id.tv_address_list_name, "${item?.addr_name ?: ""}  ${item?.addr_mobile ?: ""}")
        helper.setText(R.id.tv_address_list_detail, "${item?.addr_province ?: ""}${item?.addr_city ?: ""}${item?.addr_region ?: ""}${item?.addr_detail ?: ""}")
        // The handler captures this row's own item. It does nothing when the item is null or no
        // edit listener was set.
        helper.getView<View>(R.id.iv_address_list_edit).setOnClickListener {
            item?.let { editClick?.invoke(it) }
        }
    }

    fun setEditClick(listener: (AddressData) -> Unit) {
        editClick = listener
    }
}
