package com.lorlezo.module_course.presenter

import com.lorlezo.lib_model.bean.course.ItemCourseLiveDate

/**
 * Orders live lessons by start time (seconds), earliest first, and lessons without one go last.
 */
internal class ItemCourseLiveDateSortComparator : Comparator<ItemCourseLiveDate> {
    override fun compare(o1: ItemCourseLiveDate, o2: ItemCourseLiveDate): Int {
        val s1 = o1.started
        val s2 = o2.started
        return when {
            s1.isNullOrEmpty() && s2.isNullOrEmpty() -> 0
            s1.isNullOrEmpty() -> 1
            s2.isNullOrEmpty() -> -1
            else -> (s1.toLongOrNull() ?: 0L).compareTo(s2.toLongOrNull() ?: 0L)
        }
    }
}
