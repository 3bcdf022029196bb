/*
 * Turns a BaseDto value into an Observable<BaseDto> by handing it to WebManager.flatResult; its
 * Function-to-Observable shape suits flatMap.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseDto
import com.lorlezo.lib_model.help.WebManager
import io.reactivex.Observable
import io.reactivex.functions.Function

internal object MainModelAddChapterShare1 : Function<BaseDto, Observable<BaseDto>> {

    override fun apply(t: BaseDto): Observable<BaseDto> {
        return WebManager.flatResult(t)
    }
}
