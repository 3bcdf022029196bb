/*
 * Sends a BaseObjectDto<Any> through WebManager.flatResult and returns the Observable<Any>; it
 * holds no fields and keeps nothing between calls.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseObjectDto
import com.lorlezo.lib_model.help.WebManager
import io.reactivex.Observable
import io.reactivex.functions.Function

internal object MainModelAddQuestionTag1 : Function<BaseObjectDto<Any>, Observable<Any>> {

    override fun apply(t: BaseObjectDto<Any>): Observable<Any> {
        return WebManager.flatResult(t)
    }
}
