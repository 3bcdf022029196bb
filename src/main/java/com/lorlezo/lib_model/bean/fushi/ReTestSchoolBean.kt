/*
 * Pairs a string code and message with one non-null ReTestSchoolData payload.
 */
package com.lorlezo.lib_model.bean.fushi

data class ReTestSchoolBean(
    val code: String,
    val data: ReTestSchoolData,
    val message: String
)
