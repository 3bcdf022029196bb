/*
 * Orders SubjectItemBean items by chapter_id, nulls first; any other element type fails the cast.
 */
package com.lorlezo.lib_model.help

import com.lorlezo.lib_model.bean.tiku.SubjectItemBean

class SubjectChapterIdComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        val e1 = o1 as SubjectItemBean
        val e2 = o2 as SubjectItemBean
        return compareValues(e1.chapter_id, e2.chapter_id)
    }
}
