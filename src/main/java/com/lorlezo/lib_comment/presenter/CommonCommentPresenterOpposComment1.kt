/*
 * Receives a BaseObjectDto<Any> result from an RxJava stream and takes no action on it.
 */
package com.lorlezo.lib_comment.presenter

import com.lorlezo.lib_model.bean.BaseObjectDto

import io.reactivex.functions.Consumer

object CommonCommentPresenterOpposComment1: Consumer<BaseObjectDto<Any>> {

    override fun accept(dto: BaseObjectDto<Any>) {

    }

}
