package com.lorlezo.lib_model.bean.comment

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * A row of a list with pinned section headers: type 1 is the header row named pinnedHeaderName,
 * type 2 a data row of that section.
 */
class PinnedHeaderEntity<T>(
    val data: T,
    private val type: Int,
    val pinnedHeaderName: String
) : MultiItemEntity {
    override fun getItemType(): Int = type
}
