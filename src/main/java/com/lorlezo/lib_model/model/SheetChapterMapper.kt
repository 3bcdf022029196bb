/*
 * Maps a BaseObjectDto of SheetChapterData to an Observable of SheetChapterData, shaped as an
 * RxJava Function suited to flatMap.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseObjectDto
import com.lorlezo.lib_model.bean.tiku.SheetChapterData
import com.lorlezo.lib_model.help.WebManager
import io.reactivex.Observable
import io.reactivex.functions.Function

internal object SheetChapterMapper : Function<BaseObjectDto<SheetChapterData>, Observable<SheetChapterData>> {
    override fun apply(t: BaseObjectDto<SheetChapterData>): Observable<SheetChapterData> {
        // The type argument is written out here, although it matches what the declared return type
        // would infer.
        return WebManager.flatResult<SheetChapterData>(t)
    }
}
