package com.lorlezo.lib_model.bean.fushi

/**
 * Retest home page: its entries and the ad.
 */
data class ReTestHomeData(
    val list: MutableList<ReTestHomeItemData>,
    val ad: ReTestAdData
)
