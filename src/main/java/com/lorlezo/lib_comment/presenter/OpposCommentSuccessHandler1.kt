/*
 * Stateless RxJava consumer that receives a BaseObjectDto result and ignores it entirely.
 */
package com.lorlezo.lib_comment.presenter

import com.lorlezo.lib_model.bean.BaseObjectDto

import io.reactivex.functions.Consumer

object OpposCommentSuccessHandler1 : Consumer<BaseObjectDto<Any>> {
    override fun accept(t: BaseObjectDto<Any>) {

    }

}
