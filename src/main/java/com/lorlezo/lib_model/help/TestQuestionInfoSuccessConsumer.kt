/*
 * Reduces the returned question-info list to its first element, or to null when the list is empty;
 * any further elements are ignored.
 */
package com.lorlezo.lib_model.help

import com.lorlezo.lib_model.bean.tiku.EssentialBean

import io.reactivex.functions.Consumer

/**
 * 题目信息返回，试题中心成功
 */
internal class TestQuestionInfoSuccessConsumer(val result: (EssentialBean?) -> Unit) : Consumer<ArrayList<EssentialBean>> {
    override fun accept(t: ArrayList<EssentialBean>) {
        if (t.size > 0) {
            result(t[0])
        } else {
            result(null)
        }
    }

}
