/*
 * Accepts a single-object response and does nothing with it, since the accept method contains no
 * statements.
 */
package com.lorlezo.lib_comment.presenter

import com.lorlezo.lib_model.bean.BaseObjectDto

import io.reactivex.functions.Consumer

    internal object DiggComment21 : Consumer<BaseObjectDto<Any>> {
        @Throws(Exception::class)
        override fun accept(dto: BaseObjectDto<Any>) {

        }
    }
