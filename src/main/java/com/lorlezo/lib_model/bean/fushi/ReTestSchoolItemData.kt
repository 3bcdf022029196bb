package com.lorlezo.lib_model.bean.fushi

/**
 * A school in the retest school list.
 */
data class ReTestSchoolItemData(
    val id: String,
    val name: String,
    val img: String,
    val major_id: String
)
