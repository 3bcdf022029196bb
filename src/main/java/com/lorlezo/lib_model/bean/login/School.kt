package com.lorlezo.lib_model.bean.login

/**
 * A province with its schools (child); type of each child tells undergraduate ("0") from postgraduate ("1").
 */
data class School(
    var title: String = "",
    var province_id: String = "",
    var child: List<Child> = arrayListOf()
)
