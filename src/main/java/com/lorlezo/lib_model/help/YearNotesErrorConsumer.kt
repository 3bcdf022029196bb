/*
 * Reports any stream error to the callback as a null list, then prints its stack trace.
 */
package com.lorlezo.lib_model.help

import com.lorlezo.lib_model.bean.tiku.YearItemBean

import io.reactivex.functions.Consumer

@Suppress("UNCHECKED_CAST")
internal class YearNotesErrorConsumer<T>(private val result: (ArrayList<YearItemBean>?) -> Unit) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        result.invoke(null)
        e.printStackTrace()
    }
}
