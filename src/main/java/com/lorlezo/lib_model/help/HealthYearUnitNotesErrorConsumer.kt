/*
 * Handles a failed unit-notes load by passing null to the callback first, then printing the stack
 * trace.
 */
package com.lorlezo.lib_model.help

import com.lorlezo.lib_model.bean.tiku.SubjectItemBean

import io.reactivex.functions.Consumer

/**
 * 卫生资格年，单元笔记，笔记列表
 */
internal class HealthYearUnitNotesErrorConsumer(val result: (ArrayList<SubjectItemBean>?) -> Unit) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        result(null)
        t.printStackTrace()
    }

}
