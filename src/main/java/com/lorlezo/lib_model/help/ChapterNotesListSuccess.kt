/*
 * Passes the emitted SubjectItemBean list unchanged to the result callback, which here never
 * receives null.
 */
package com.lorlezo.lib_model.help

import com.lorlezo.lib_model.bean.tiku.SubjectItemBean

import io.reactivex.functions.Consumer

internal class ChapterNotesListSuccess<T>(private val result: (arrayList: ArrayList<SubjectItemBean>?) -> Unit)
    : Consumer<ArrayList<SubjectItemBean>> {
    override fun accept(t: ArrayList<SubjectItemBean>) {
        result.invoke(t)
    }
}
