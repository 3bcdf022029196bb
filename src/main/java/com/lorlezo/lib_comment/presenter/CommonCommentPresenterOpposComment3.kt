/*
 * RxJava success consumer; the BaseObjectDto<Any> passed to accept is ignored because the body is
 * empty.
 */
package com.lorlezo.lib_comment.presenter

import com.lorlezo.lib_model.bean.BaseObjectDto

import io.reactivex.functions.Consumer

object CommonCommentPresenterOpposComment3: Consumer<BaseObjectDto<Any>> {

    override fun accept(dto: BaseObjectDto<Any>) {

    }

}
