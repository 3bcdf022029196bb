/*
 * Turns an RxJava error into user feedback: WebManager.setThrowable maps the throwable to text,
 * and ToastUtils shows it briefly.
 */
package com.lorlezo.lib_comment.presenter

import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.help.WebManager

import io.reactivex.functions.Consumer

object CommonCommentPresenterOpposComment4: Consumer<Throwable> {

    override fun accept(e: Throwable) {
        ToastUtils.showShort(WebManager.setThrowable(e))
    }

}
