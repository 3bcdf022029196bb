/*
 * Error consumer: WebManager.setThrowable converts the incoming throwable to text, which
 * ToastUtils then shows as a short toast.
 */
package com.lorlezo.lib_comment.presenter

import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.help.WebManager

import io.reactivex.functions.Consumer

object CommonCommentPresenterUploadImg6 : Consumer<Throwable>{

    override fun accept(e: Throwable) {
        ToastUtils.showShort(WebManager.setThrowable(e))
    }

}
