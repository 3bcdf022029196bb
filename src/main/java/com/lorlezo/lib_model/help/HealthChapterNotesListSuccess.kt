/*
 * Forwards the emitted SubjectItemBean list unchanged to the result callback; this path never
 * passes null.
 */
package com.lorlezo.lib_model.help

import com.lorlezo.lib_model.bean.tiku.SubjectItemBean

import io.reactivex.functions.Consumer

internal class HealthChapterNotesListSuccess<T>(private val result: (arrayList: ArrayList<SubjectItemBean>?) -> Unit)
    : Consumer<ArrayList<SubjectItemBean>> {
    override fun accept(t: ArrayList<SubjectItemBean>) {
        result.invoke(t)
    }
}
