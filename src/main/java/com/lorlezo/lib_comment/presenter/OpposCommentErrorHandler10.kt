/*
 * Stateless RxJava error consumer that turns the throwable into text through
 * WebManager.setThrowable and shows it as a short toast.
 */
package com.lorlezo.lib_comment.presenter

import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.help.WebManager

import io.reactivex.functions.Consumer

object OpposCommentErrorHandler10 : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        ToastUtils.showShort(WebManager.setThrowable(t))
    }
}
