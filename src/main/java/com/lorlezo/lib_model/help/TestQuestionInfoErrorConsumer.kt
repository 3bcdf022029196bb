/*
 * On failure it prints the trace, shows a toast with the text WebManager.setThrowable returns for
 * the error, then gives the callback null.
 */
package com.lorlezo.lib_model.help

import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.bean.tiku.EssentialBean

import io.reactivex.functions.Consumer

/**
 * 获取题目信息报错处理
 */
internal class TestQuestionInfoErrorConsumer(val result: (EssentialBean?) -> Unit) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        t.printStackTrace()
        ToastUtils.showShort(WebManager.setThrowable(t))
        result(null)
    }
}
