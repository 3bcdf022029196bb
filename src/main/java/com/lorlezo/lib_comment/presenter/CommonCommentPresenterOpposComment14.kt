/*
 * RxJava error consumer that toasts the throwable's own message directly, without passing it
 * through WebManager.setThrowable.
 */
package com.lorlezo.lib_comment.presenter

import com.blankj.utilcode.util.ToastUtils

import io.reactivex.functions.Consumer

object CommonCommentPresenterOpposComment14: Consumer<Throwable> {
    override fun accept(t: Throwable) {
        ToastUtils.showShort(t.message)
    }

}
