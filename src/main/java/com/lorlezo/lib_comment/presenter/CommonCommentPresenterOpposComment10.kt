/*
 * Handles an RxJava error by showing the text WebManager.setThrowable builds from the throwable as
 * a short toast.
 */
package com.lorlezo.lib_comment.presenter

import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.help.WebManager

import io.reactivex.functions.Consumer

object CommonCommentPresenterOpposComment10: Consumer<Throwable> {
    override fun accept(e: Throwable) {
        ToastUtils.showShort(WebManager.setThrowable(e))
    }

}
