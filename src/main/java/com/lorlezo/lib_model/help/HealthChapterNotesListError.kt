/*
 * On a failed load, calls the result callback with null first, then prints the throwable's stack
 * trace.
 */
package com.lorlezo.lib_model.help

import com.lorlezo.lib_model.bean.tiku.SubjectItemBean

import io.reactivex.functions.Consumer

internal class HealthChapterNotesListError<T>(private val result: (arrayList: ArrayList<SubjectItemBean>?) -> Unit)
    : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        result.invoke(null)
        t.printStackTrace()
    }
}
