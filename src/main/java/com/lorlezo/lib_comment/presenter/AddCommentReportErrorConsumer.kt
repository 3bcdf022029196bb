/*
 * RxJava error callback that turns the Throwable into toast text with WebManager.setThrowable and
 * shows it as a short toast.
 */
package com.lorlezo.lib_comment.presenter

import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.help.WebManager

import io.reactivex.functions.Consumer

internal object AddCommentReportErrorConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        ToastUtils.showShort(WebManager.setThrowable(e))
    }

}
