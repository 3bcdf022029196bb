package com.lorlezo.lib_model.bean.fushi

/**
 * A school (or major) block of the detail page: its info and the entries below it, one tab each.
 */
data class SchoolDetailItemBean(
    val info: Info,
    val list: List<SchoolDetailItemBean>
) {
    /** Name and year of the block; the year is highlighted at the end of the title. */
    data class Info(
        val id: String,
        val name: String,
        val year: String?
    )
}
