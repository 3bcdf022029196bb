/*
 * Error consumer that keeps the submitted wrong-answer payload string. It logs the payload with
 * the throwable and shows the throwable's message in a toast.
 */
package com.lorlezo.module_my.presenter

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import io.reactivex.functions.Consumer

internal class WrongRecordFailed(private val wrongAswer : String) : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        LogUtils.eTag("addWrongAnswerRecord fail $wrongAswer",throwable)
        ToastUtils.showShort("生成错题失败-->${throwable.message}")
    }
}
