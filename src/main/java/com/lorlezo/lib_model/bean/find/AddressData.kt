package com.lorlezo.lib_model.bean.find

import java.io.Serializable

/**
 * A delivery address of the user; buy_num is how many items go to it.
 */
data class AddressData(
    val addr_id: String,
    val addr_name: String,
    val addr_mobile: String,
    val addr_province: String,
    val addr_city: String,
    val addr_region: String,
    val addr_detail: String,
    val addr_code: String,
    val province_id: String,
    val city_id: String,
    val region_id: String,
    var buy_num: Int
) : Serializable
