/*
 * RxJava success consumer whose accept body is empty, so the BaseObjectDto<Any> it receives goes
 * unused.
 */
package com.lorlezo.lib_comment.presenter

import com.lorlezo.lib_model.bean.BaseObjectDto

import io.reactivex.functions.Consumer

object CommonCommentPresenterOpposComment11: Consumer<BaseObjectDto<Any>> {
    override fun accept(t: BaseObjectDto<Any>) {
    }

}
