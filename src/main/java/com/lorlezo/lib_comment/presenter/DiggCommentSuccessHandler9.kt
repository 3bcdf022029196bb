/*
 * Stateless RxJava consumer that receives a BaseObjectDto result and does nothing with it.
 */
package com.lorlezo.lib_comment.presenter

import com.lorlezo.lib_model.bean.BaseObjectDto

import io.reactivex.functions.Consumer

object DiggCommentSuccessHandler9 : Consumer<BaseObjectDto<Any>> {
    override fun accept(t: BaseObjectDto<Any>) {

    }

}
