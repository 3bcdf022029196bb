/*
 * Reports any stream error to the callback as a null list of subject items, then prints the stack
 * trace.
 */
package com.lorlezo.lib_model.help

import com.lorlezo.lib_model.bean.tiku.SubjectItemBean

import io.reactivex.functions.Consumer

@Suppress("UNCHECKED_CAST")
internal class YearUnitNotesErrorConsumer<T>(private val result: (ArrayList<SubjectItemBean>?) -> Unit) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        result(null)
        e.printStackTrace()
    }
}
