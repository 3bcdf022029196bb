/*
 * Error consumer that passes each throwable to WebManager.setThrowable and shows the returned text
 * as a short toast, with no retained state.
 */
package com.lorlezo.lib_comment.presenter

import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.help.WebManager

import io.reactivex.functions.Consumer

    internal object DiggComment10 : Consumer<Throwable> {
        @Throws(Exception::class)
        override fun accept(throwable: Throwable) {
            ToastUtils.showShort(WebManager.setThrowable(throwable))
        }
    }
