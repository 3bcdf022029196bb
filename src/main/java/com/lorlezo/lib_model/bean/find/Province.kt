package com.lorlezo.lib_model.bean.find

import java.io.Serializable

/**
 * A province with its cities (child).
 */
data class Province(
    val id: String,
    val name: String,
    val parentid: String,
    val type: String,
    val child: List<City>
) : Serializable
