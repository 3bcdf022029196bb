/*
 * Shows a short toast with the text WebManager.setThrowable builds from the error, then reports
 * false.
 */
package com.lorlezo.lib_model.help

import com.blankj.utilcode.util.ToastUtils
import io.reactivex.functions.Consumer

internal class DeleteNoteErrorConsumer(val result: (Boolean) -> Unit) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        ToastUtils.showShort(WebManager.setThrowable(throwable))
        result(false)
    }
}
