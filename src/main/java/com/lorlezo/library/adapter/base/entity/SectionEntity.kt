package com.lorlezo.library.adapter.base.entity

/**
 * A row of a sectioned list; isHeader tells a header row from an item row.
 */
interface SectionEntity {
    val isHeader: Boolean
}
