/*
 * Hands the built test-center notes list to the callback unchanged, with no null or empty check.
 */
package com.lorlezo.lib_model.help

import com.lorlezo.lib_model.bean.tiku.SubjectItemBean

import io.reactivex.functions.Consumer

/**
 * 笔记列表数据
 */
internal class TestNotesSuccessConsumer(val result: (ArrayList<SubjectItemBean>?) -> Unit) : Consumer<ArrayList<SubjectItemBean>> {
    override fun accept(t: ArrayList<SubjectItemBean>) {
        result(t)
    }
}
