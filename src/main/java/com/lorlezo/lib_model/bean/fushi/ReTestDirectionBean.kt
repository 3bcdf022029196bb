package com.lorlezo.lib_model.bean.fushi

/**
 * Research directions of a major.
 */
data class ReTestDirectionBean(
    val list: MutableList<RetestMajorData>
)
