/*
 * Stateless RxJava Function mapping a SheetExamData list response to an
 * Observable<ArrayList<SheetExamData>> by handing it to WebManager.flatResult. Its result shape
 * suits flatMap.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseListObjectDto
import com.lorlezo.lib_model.bean.tiku.SheetExamData
import com.lorlezo.lib_model.help.WebManager

import io.reactivex.Observable

internal object GetExamListSheetFunction : io.reactivex.functions.Function<BaseListObjectDto<SheetExamData>, Observable<ArrayList<SheetExamData>>> {

    override fun apply(it: BaseListObjectDto<SheetExamData>): Observable<ArrayList<SheetExamData>> = WebManager.flatResult(it)
}
