package com.lorlezo.lib_model.bean.fushi

/**
 * The majors and hot schools of the first-choice page.
 */
data class FuShiHomeListData(
    val major_list: MutableList<RetestMajorData>,
    val school_list: MutableList<RetestMajorData>
)
