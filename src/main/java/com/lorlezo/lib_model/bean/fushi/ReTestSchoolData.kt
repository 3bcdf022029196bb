/*
 * Combines one ReTestAdData value with a non-null list of ReTestSchoolItemData entries.
 */
package com.lorlezo.lib_model.bean.fushi

data class ReTestSchoolData(
    val ad: ReTestAdData,
    val list: List<ReTestSchoolItemData>
)
