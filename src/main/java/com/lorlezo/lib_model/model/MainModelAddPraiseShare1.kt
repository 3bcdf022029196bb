/*
 * Maps a BaseListObjectDto<Any> to an Observable<ArrayList<Any>>; what the stream emits is decided
 * entirely by WebManager.flatResult, not inside this shared singleton.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseListObjectDto
import com.lorlezo.lib_model.help.WebManager
import io.reactivex.Observable
import io.reactivex.functions.Function

internal object MainModelAddPraiseShare1 : Function<BaseListObjectDto<Any>, Observable<ArrayList<Any>>> {

    override fun apply(t: BaseListObjectDto<Any>): Observable<ArrayList<Any>> {
        return WebManager.flatResult(t)
    }
}
