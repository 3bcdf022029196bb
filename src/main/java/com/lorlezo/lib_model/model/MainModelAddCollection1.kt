/*
 * Hands a BaseObjectDto<Any> to WebManager.flatResult and returns its Observable<Any>; as an
 * object it keeps no state between calls.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseObjectDto
import com.lorlezo.lib_model.help.WebManager
import io.reactivex.Observable
import io.reactivex.functions.Function

internal object MainModelAddCollection1 : Function<BaseObjectDto<Any>, Observable<Any>> {

    override fun apply(t: BaseObjectDto<Any>): Observable<Any> {
        return WebManager.flatResult(t)
    }
}
