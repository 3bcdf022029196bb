/*
 * Stateless error consumer that toasts the throwable's message as is, without WebManager
 * translating it first.
 */
package com.lorlezo.lib_comment.presenter

import com.blankj.utilcode.util.ToastUtils

import io.reactivex.functions.Consumer

object OpposCommentMessageErrorHandler18 : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        ToastUtils.showShort(t.message)
    }
}
