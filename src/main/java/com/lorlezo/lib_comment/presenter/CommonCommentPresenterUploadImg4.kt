/*
 * Reports an RxJava error by toasting the text WebManager.setThrowable produces from the
 * throwable, for a short duration.
 */
package com.lorlezo.lib_comment.presenter

import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.help.WebManager

import io.reactivex.functions.Consumer

object CommonCommentPresenterUploadImg4 : Consumer<Throwable>{

    override fun accept(e: Throwable) {
        ToastUtils.showShort(WebManager.setThrowable(e))
    }

}
