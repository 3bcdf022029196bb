/*
 * Takes a BaseObjectDto<Any> from an RxJava stream and discards it, since accept has no
 * statements.
 */
package com.lorlezo.lib_comment.presenter

import com.lorlezo.lib_model.bean.BaseObjectDto

import io.reactivex.functions.Consumer

object CommonCommentPresenterOpposComment9: Consumer<BaseObjectDto<Any>> {

    override fun accept(dto: BaseObjectDto<Any>) {

    }

}
