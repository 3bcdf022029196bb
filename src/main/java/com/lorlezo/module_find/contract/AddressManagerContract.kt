package com.lorlezo.module_find.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.find.AddressData
import com.lorlezo.lib_model.bean.find.Province

/**
 * Contract of the delivery-address screens: the address list and the add / edit form.
 */
interface AddressManagerContract {

    interface View : IBaseView {
        /** The province tree (provinces, their cities and counties) for the region picker. */
        fun setCitiesData(cityList: ArrayList<Province>)

        fun setAddressList(list: List<AddressData>)

        /** An address was saved. */
        fun finishView()
    }

    interface Presenter : IPresenter<View> {
        fun getCityData()

        fun getUserAddressList()

        /** Adds an address, or edits the one with addr_id when that is not empty. */
        fun addOrEditUserAddress(addr_name: String, addr_mobile: String, addr_province: String, province_id: String,
                                 addr_city: String, city_id: String, addr_region: String, region_id: String,
                                 addr_detail: String, addr_code: String, default: String, addr_id: String)
    }
}
