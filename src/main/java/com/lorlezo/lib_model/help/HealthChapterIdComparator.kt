/*
 * Sorts SubjectItemBean items by chapter_id read as an Int, so "10" follows "9"; non-numeric ids
 * throw.
 */
package com.lorlezo.lib_model.help

import com.lorlezo.lib_model.bean.tiku.SubjectItemBean

class HealthChapterIdComparator<T> : Comparator<T> {
    override fun compare(first: T, second: T): Int {
        val firstId = (first as SubjectItemBean).chapter_id
        val secondId = (second as SubjectItemBean).chapter_id
        return firstId.toInt().compareTo(secondId.toInt())
    }
}
