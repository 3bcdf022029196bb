/*
 * Orders items by chapter id parsed as an integer, so "9" precedes "10"; non-numeric ids throw.
 */
package com.lorlezo.lib_model.help

import com.lorlezo.lib_model.bean.tiku.SubjectItemBean

class TestNotesChapterIdComparator : Comparator<SubjectItemBean> {
    override fun compare(p0: SubjectItemBean, p1: SubjectItemBean): Int {
        return Integer.parseInt(p0.chapter_id).compareTo(Integer.parseInt(p1.chapter_id))
    }

}
