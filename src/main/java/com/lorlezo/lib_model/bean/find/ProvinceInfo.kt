package com.lorlezo.lib_model.bean.find

import java.io.Serializable

/**
 * One province, city or county entry for the region picker.
 */
data class ProvinceInfo(
    val id: String,
    val name: String,
    val parentid: String,
    val type: String
) : Serializable
