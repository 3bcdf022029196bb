/*
 * Maps a BaseObjectDto of YearIntroduceData to an Observable of YearIntroduceData via
 * WebManager.flatResult, and its Function shape lets it be passed straight to flatMap.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseObjectDto
import com.lorlezo.lib_model.bean.tiku.YearIntroduceData
import com.lorlezo.lib_model.help.WebManager

import io.reactivex.Observable
import io.reactivex.functions.Function

object GetYearIntroduceInfoMapper : Function<BaseObjectDto<YearIntroduceData>,
        Observable<YearIntroduceData>> {
    override fun apply(it: BaseObjectDto<YearIntroduceData>): Observable<YearIntroduceData> {
        return WebManager.flatResult(it)
    }
}
