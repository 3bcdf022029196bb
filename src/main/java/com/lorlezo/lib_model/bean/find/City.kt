package com.lorlezo.lib_model.bean.find

import java.io.Serializable

/**
 * A city with its counties.
 */
data class City(
    val id: String,
    val name: String,
    val parentid: String,
    val type: String,
    val county: List<ProvinceInfo>
) : Serializable
