/*
 * Turns a BaseObjectDto<String> into an Observable<String>, so downstream steps receive typed
 * String values; the stream itself comes from WebManager.flatResult.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseObjectDto
import com.lorlezo.lib_model.help.WebManager
import io.reactivex.Observable
import io.reactivex.functions.Function

internal object MainModelAddSheetCollection1 : Function<BaseObjectDto<String>, Observable<String>> {

    override fun apply(t: BaseObjectDto<String>): Observable<String> {
        return WebManager.flatResult(t)
    }
}
