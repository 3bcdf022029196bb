/*
 * RxJava error consumer that passes the throwable through WebManager.setThrowable and shows the
 * returned text as a short toast.
 */
package com.lorlezo.lib_comment.presenter

import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.help.WebManager

import io.reactivex.functions.Consumer

object CommonCommentPresenterGetPointInfo2: Consumer<Throwable> {

    override fun accept(e: Throwable) {
        ToastUtils.showShort(WebManager.setThrowable(e))
    }

}
