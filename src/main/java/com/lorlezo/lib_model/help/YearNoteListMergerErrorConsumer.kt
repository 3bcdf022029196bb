/*
 * When building the merged year notes list fails, the callback receives null, then the stack trace
 * is printed.
 */
package com.lorlezo.lib_model.help

import com.lorlezo.lib_model.bean.tiku.YearItemBean

import io.reactivex.functions.Consumer

/**
 * 数据在内部处理合并，并返回笔记列表
 */
internal class YearNoteListMergerErrorConsumer(val result: (ArrayList<YearItemBean>?) -> Unit) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        result(null)
        t.printStackTrace()
    }

}
