/*
 * Error consumer that displays throwable.message directly in a short toast; that message is
 * nullable in Kotlin's typing.
 */
package com.lorlezo.lib_comment.presenter

import com.blankj.utilcode.util.ToastUtils

import io.reactivex.functions.Consumer

    internal object CollComment8 : Consumer<Throwable> {
        @Throws(Exception::class)
        override fun accept(throwable: Throwable) {
            ToastUtils.showShort(throwable.message)
        }
    }
