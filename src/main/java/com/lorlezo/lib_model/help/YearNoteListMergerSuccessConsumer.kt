/*
 * Passes the merged year notes list to the callback unchanged; the matching error consumer passes
 * null instead.
 */
package com.lorlezo.lib_model.help

import com.lorlezo.lib_model.bean.tiku.YearItemBean

import io.reactivex.functions.Consumer

/**
 * 数据在内部处理合并，并返回笔记列表
 */
internal class YearNoteListMergerSuccessConsumer(val result: (ArrayList<YearItemBean>?) -> Unit) : Consumer<ArrayList<YearItemBean>> {
    override fun accept(t: ArrayList<YearItemBean>) {
        result(t)
    }
}
