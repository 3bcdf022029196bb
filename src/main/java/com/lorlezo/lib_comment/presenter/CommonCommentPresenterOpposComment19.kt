/*
 * Consumes a BaseObjectDto<Any> from an RxJava stream without reading it or triggering any action.
 */
package com.lorlezo.lib_comment.presenter

import com.lorlezo.lib_model.bean.BaseObjectDto

import io.reactivex.functions.Consumer

object CommonCommentPresenterOpposComment19: Consumer<BaseObjectDto<Any>> {
    override fun accept(t: BaseObjectDto<Any>) {
    }

}
