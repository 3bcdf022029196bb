/*
 * Converts a BaseObjectDto<Any> into an Observable<Any>; changes to the emitted stream belong in
 * WebManager.flatResult, which does all the work.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseObjectDto
import com.lorlezo.lib_model.help.WebManager
import io.reactivex.Observable
import io.reactivex.functions.Function

internal object MainModelAddQuestionTag2 : Function<BaseObjectDto<Any>, Observable<Any>> {

    override fun apply(t: BaseObjectDto<Any>): Observable<Any> {
        return WebManager.flatResult(t)
    }
}
