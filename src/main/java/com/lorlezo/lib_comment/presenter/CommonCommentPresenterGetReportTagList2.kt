/*
 * RxJava error consumer: converts the throwable with WebManager.setThrowable, then displays that
 * result in a short toast.
 */
package com.lorlezo.lib_comment.presenter

import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.help.WebManager

import io.reactivex.functions.Consumer

object CommonCommentPresenterGetReportTagList2: Consumer<Throwable> {

    override fun accept(e: Throwable) {
        ToastUtils.showShort(WebManager.setThrowable(e))
    }

}
