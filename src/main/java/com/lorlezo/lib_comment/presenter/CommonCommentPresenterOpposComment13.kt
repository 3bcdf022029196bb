/*
 * Takes a BaseObjectDto<Any> emitted by an RxJava stream; accept is empty, so nothing follows from
 * it.
 */
package com.lorlezo.lib_comment.presenter

import com.lorlezo.lib_model.bean.BaseObjectDto

import io.reactivex.functions.Consumer

object CommonCommentPresenterOpposComment13: Consumer<BaseObjectDto<Any>> {
    override fun accept(t: BaseObjectDto<Any>) {
    }

}
