package com.lorlezo.lib_model.bean.personal

/**
 * A province with its cities, for choosing the work place.
 */
data class WorkCityData(
    val id: String,
    val name: String,
    val child: ArrayList<WorkCityChildData>?
)
