package com.lorlezo.lib_model.bean.fushi

/**
 * A titled link (admissions guide or related page).
 */
data class AdmissionsGuide(
    val name: String,
    val url: String
)
