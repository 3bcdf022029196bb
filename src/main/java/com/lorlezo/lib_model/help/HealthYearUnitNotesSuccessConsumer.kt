/*
 * Passes the mapped unit-notes list unchanged to the callback, which has the same type that the
 * error consumer fills with null.
 */
package com.lorlezo.lib_model.help

import com.lorlezo.lib_model.bean.tiku.SubjectItemBean

import io.reactivex.functions.Consumer

/**
 * 卫生资格年，单元笔记，笔记列表
 */
internal class HealthYearUnitNotesSuccessConsumer(val result: (ArrayList<SubjectItemBean>?) -> Unit) :
    Consumer<ArrayList<SubjectItemBean>> {
    override fun accept(t: ArrayList<SubjectItemBean>) {
        result(t)
    }

}
