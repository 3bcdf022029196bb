/*
 * Orders SubjectItemBean items by chapter_id parsed as an Int, so "10" sorts after "9";
 * non-numeric ids throw.
 */
package com.lorlezo.lib_model.help

import com.lorlezo.lib_model.bean.tiku.SubjectItemBean

class ChapterIdComparator<T> : Comparator<T> {
    override fun compare(first: T, second: T): Int {
        val firstId = (first as SubjectItemBean).chapter_id
        val secondId = (second as SubjectItemBean).chapter_id
        return firstId.toInt().compareTo(secondId.toInt())
    }
}
