/*
 * RxJava success callback that shows the message field of a list-style response DTO as a short
 * toast and ignores its payload.
 */
package com.lorlezo.lib_comment.presenter

import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.bean.BaseListObjectDto

import io.reactivex.functions.Consumer

internal object AddCommentReportSuccessConsumer : Consumer<BaseListObjectDto<Any>> {
    override fun accept(dto: BaseListObjectDto<Any>) {
        ToastUtils.showShort(dto.message)
    }

}
