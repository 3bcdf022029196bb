package com.lorlezo.lib_model.bean.fushi

/**
 * A school in the retest school list; is_unlock "0": the user has to unlock it before it opens.
 */
data class ReTestSchoolItemData(
    val id: String,
    val name: String,
    val img: String,
    val major_id: String,
    val is_unlock: String?
)
