/*
 * Consumer for a BaseObjectDto<Any> emission whose empty accept body leaves the result unused.
 */
package com.lorlezo.lib_comment.presenter

import com.lorlezo.lib_model.bean.BaseObjectDto

import io.reactivex.functions.Consumer

object CommonCommentPresenterOpposComment7: Consumer<BaseObjectDto<Any>> {

    override fun accept(dto: BaseObjectDto<Any>) {

    }

}
