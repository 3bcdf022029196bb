/*
 * RxJava consumer of a BaseObjectDto<Any> result; its accept has no body, so the value is dropped.
 */
package com.lorlezo.lib_comment.presenter

import com.lorlezo.lib_model.bean.BaseObjectDto

import io.reactivex.functions.Consumer

object CommonCommentPresenterOpposComment17: Consumer<BaseObjectDto<Any>> {
    override fun accept(t: BaseObjectDto<Any>) {
    }

}
