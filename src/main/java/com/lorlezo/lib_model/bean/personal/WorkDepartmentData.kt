package com.lorlezo.lib_model.bean.personal

/**
 * A hospital department the user can choose.
 */
data class WorkDepartmentData(
    val id: String,
    val name: String
)
