/*
 * When the notes-list load fails, the callback gets null before the stack trace is printed.
 */
package com.lorlezo.lib_model.help

import com.lorlezo.lib_model.bean.tiku.SubjectItemBean

import io.reactivex.functions.Consumer

/**
 * 笔记列表数据
 */
internal class TestNotesErrorConsumer(val result: (ArrayList<SubjectItemBean>?) -> Unit) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        result(null)
        t.printStackTrace()
    }

}
