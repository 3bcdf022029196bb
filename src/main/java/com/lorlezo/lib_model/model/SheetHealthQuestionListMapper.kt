/*
 * Maps a BaseObjectDto of SheetQuestionData to an Observable of SheetQuestionData, which is a
 * single object rather than an ArrayList, for use with flatMap.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseObjectDto
import com.lorlezo.lib_model.bean.tiku.SheetQuestionData
import com.lorlezo.lib_model.help.WebManager
import io.reactivex.Observable
import io.reactivex.functions.Function

internal object SheetHealthQuestionListMapper : Function<BaseObjectDto<SheetQuestionData>, Observable<SheetQuestionData>> {
    override fun apply(t: BaseObjectDto<SheetQuestionData>): Observable<SheetQuestionData> {
        // Delegates to WebManager.flatResult with SheetQuestionData named explicitly as the type
        // argument.
        return WebManager.flatResult<SheetQuestionData>(t)
    }
}
