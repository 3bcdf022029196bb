package com.lorlezo.lib_model.bean.personal

/**
 * A hospital (work unit) the user can choose.
 */
data class HospitalData(
    val hospital_id: String,
    val title: String
)
