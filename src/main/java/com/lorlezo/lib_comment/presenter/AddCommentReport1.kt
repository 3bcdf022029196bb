/*
 * Singleton RxJava consumer that takes a list response and shows its message field as a short
 * toast.
 */
package com.lorlezo.lib_comment.presenter

import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.bean.BaseListObjectDto

import io.reactivex.functions.Consumer

    internal object AddCommentReport1 : Consumer<BaseListObjectDto<Any>> {
        @Throws(Exception::class)
        override fun accept(dto: BaseListObjectDto<Any>) {
            ToastUtils.showShort(dto.message)
        }
    }
