/*
 * RxJava success callback for an object-style response DTO that ignores the value.
 */
package com.lorlezo.lib_comment.presenter

import com.lorlezo.lib_model.bean.BaseObjectDto

import io.reactivex.functions.Consumer

internal object DiggCommentSuccessConsumer11 : Consumer<BaseObjectDto<Any>> {
    override fun accept(dto: BaseObjectDto<Any>) {
    }

}
