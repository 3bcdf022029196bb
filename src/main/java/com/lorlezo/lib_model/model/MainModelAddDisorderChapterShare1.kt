/*
 * Passes a BaseDto to WebManager.flatResult and returns the Observable<BaseDto> it gives, so it
 * fits an RxJava flatMap step.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseDto
import com.lorlezo.lib_model.help.WebManager
import io.reactivex.Observable
import io.reactivex.functions.Function

internal object MainModelAddDisorderChapterShare1 : Function<BaseDto, Observable<BaseDto>> {

    override fun apply(t: BaseDto): Observable<BaseDto> {
        return WebManager.flatResult(t)
    }
}
