/*
 * RxJava error handler: the throwable goes to WebManager.setThrowable and whatever text comes back
 * appears as a short toast.
 */
package com.lorlezo.lib_comment.presenter

import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.help.WebManager

import io.reactivex.functions.Consumer

object CommonCommentPresenterOpposComment2: Consumer<Throwable> {

    override fun accept(e: Throwable) {
        ToastUtils.showShort(WebManager.setThrowable(e))
    }

}
