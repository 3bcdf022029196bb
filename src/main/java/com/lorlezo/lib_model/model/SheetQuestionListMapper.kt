/*
 * Maps a BaseObjectDto of SheetQuestionBean to an Observable of SheetQuestionBean, which is a
 * single object rather than a list, for use with flatMap.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseObjectDto
import com.lorlezo.lib_model.bean.tiku.SheetQuestionBean
import com.lorlezo.lib_model.help.WebManager
import io.reactivex.Observable
import io.reactivex.functions.Function

internal object SheetQuestionListMapper : Function<BaseObjectDto<SheetQuestionBean>, Observable<SheetQuestionBean>> {
    override fun apply(t: BaseObjectDto<SheetQuestionBean>): Observable<SheetQuestionBean> {
        // The conversion is delegated to WebManager.flatResult, with an explicit type argument
        // that matches the return type.
        return WebManager.flatResult<SheetQuestionBean>(t)
    }
}
