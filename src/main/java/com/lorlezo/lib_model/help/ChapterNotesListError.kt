/*
 * Handles a failed chapter-notes load by calling the result callback with null, then printing the
 * stack trace.
 */
package com.lorlezo.lib_model.help

import com.lorlezo.lib_model.bean.tiku.SubjectItemBean

import io.reactivex.functions.Consumer

internal class ChapterNotesListError<T>(private val result: (arrayList: ArrayList<SubjectItemBean>?) -> Unit)
    : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        result.invoke(null)
        t.printStackTrace()
    }
}
