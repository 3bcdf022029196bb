/*
 * Receives a BaseObjectDto<Any> result from an RxJava stream and does nothing further with it.
 */
package com.lorlezo.lib_comment.presenter

import com.lorlezo.lib_model.bean.BaseObjectDto

import io.reactivex.functions.Consumer

object CommonCommentPresenterOpposComment5: Consumer<BaseObjectDto<Any>> {

    override fun accept(dto: BaseObjectDto<Any>) {

    }

}
