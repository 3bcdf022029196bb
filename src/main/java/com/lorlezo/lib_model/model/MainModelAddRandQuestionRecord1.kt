/*
 * Passes a BaseObjectDto<Any> into WebManager.flatResult and hands back its Observable<Any>
 * unchanged; being an object, one instance serves every caller.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseObjectDto
import com.lorlezo.lib_model.help.WebManager
import io.reactivex.Observable
import io.reactivex.functions.Function

internal object MainModelAddRandQuestionRecord1 : Function<BaseObjectDto<Any>, Observable<Any>> {

    override fun apply(t: BaseObjectDto<Any>): Observable<Any> {
        return WebManager.flatResult(t)
    }
}
