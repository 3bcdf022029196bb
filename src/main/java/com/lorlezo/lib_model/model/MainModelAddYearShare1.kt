/*
 * Maps a BaseDto to an Observable<BaseDto> through WebManager.flatResult, keeping the stream's
 * element type unchanged for the next step.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseDto
import com.lorlezo.lib_model.help.WebManager
import io.reactivex.Observable
import io.reactivex.functions.Function

internal object MainModelAddYearShare1 : Function<BaseDto, Observable<BaseDto>> {

    override fun apply(t: BaseDto): Observable<BaseDto> {
        return WebManager.flatResult(t)
    }
}
