/*
 * Error consumer for RxJava: WebManager.setThrowable turns the throwable into display text, which
 * is then shown as a short toast.
 */
package com.lorlezo.lib_comment.presenter

import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.help.WebManager

import io.reactivex.functions.Consumer

object CommonCommentPresenterOpposComment16: Consumer<Throwable> {
    override fun accept(t: Throwable) {
        ToastUtils.showShort(WebManager.setThrowable(t))
    }

}
