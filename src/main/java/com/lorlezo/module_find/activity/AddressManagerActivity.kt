package com.lorlezo.module_find.activity

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.lib_model.bean.find.AddressData
import com.lorlezo.module_find.fragment.AddressListFragment
import com.lorlezo.module_find.fragment.EditUserAddressFragment

/**
 * Delivery addresses: the list (to pick one, result code 2 with "select_Address_info") and the
 * add / edit form.
 */
@Route(path = "/find/AddressManagerActivity")
class AddressManagerActivity : BaseFragmentActivity() {

    private val listFragment = AddressListFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultTitle("收货地址")
    }

    override fun initFragment(): Fragment = listFragment

    /** Opens the form to add an address (null) or to edit the given one. */
    fun showEditAddress(address: AddressData?) {
        val fragment = EditUserAddressFragment()
        val bundle = Bundle()
        bundle.putBoolean("is_edit_address", address != null)
        bundle.putSerializable("address_info", address)
        fragment.arguments = bundle
        skipToFragment(listFragment, fragment)
    }

    /** Returns the picked address to the order screen. */
    fun selectAddress(address: AddressData) {
        setResult(2, Intent().putExtra("select_Address_info", address))
        finish()
    }
}
