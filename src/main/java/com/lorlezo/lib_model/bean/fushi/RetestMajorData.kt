package com.lorlezo.lib_model.bean.fushi

/**
 * A major or school entry on the first-choice page.
 */
data class RetestMajorData(
    val id: String,
    val name: String
)
