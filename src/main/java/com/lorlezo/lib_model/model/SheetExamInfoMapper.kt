/*
 * Maps a BaseObjectDto of SheetExamDetailData to an Observable of SheetExamDetailData, as a
 * stateless RxJava Function suited to flatMap.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseObjectDto
import com.lorlezo.lib_model.bean.tiku.SheetExamDetailData
import com.lorlezo.lib_model.help.WebManager
import io.reactivex.Observable
import io.reactivex.functions.Function

internal object SheetExamInfoMapper : Function<BaseObjectDto<SheetExamDetailData>, Observable<SheetExamDetailData>> {
    override fun apply(t: BaseObjectDto<SheetExamDetailData>): Observable<SheetExamDetailData> {
        // Passes the whole DTO to WebManager.flatResult and names SheetExamDetailData explicitly
        // as the type argument.
        return WebManager.flatResult<SheetExamDetailData>(t)
    }
}
