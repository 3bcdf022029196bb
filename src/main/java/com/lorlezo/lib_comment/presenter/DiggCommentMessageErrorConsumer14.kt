/*
 * RxJava error callback that shows the Throwable's own message as a short toast, without passing
 * it through WebManager.
 */
package com.lorlezo.lib_comment.presenter

import com.blankj.utilcode.util.ToastUtils

import io.reactivex.functions.Consumer

internal object DiggCommentMessageErrorConsumer14 : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        ToastUtils.showShort(e.message)
    }

}
