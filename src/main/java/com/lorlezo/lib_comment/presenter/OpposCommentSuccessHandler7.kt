/*
 * Stateless RxJava consumer that receives a BaseObjectDto result and drops it.
 */
package com.lorlezo.lib_comment.presenter

import com.lorlezo.lib_model.bean.BaseObjectDto

import io.reactivex.functions.Consumer

object OpposCommentSuccessHandler7 : Consumer<BaseObjectDto<Any>> {
    override fun accept(t: BaseObjectDto<Any>) {

    }

}
