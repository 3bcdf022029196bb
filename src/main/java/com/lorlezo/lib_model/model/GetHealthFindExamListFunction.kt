/*
 * Adapts an ItemSheetQuestionDetailsBean list response into an Observable of ArrayList for flatMap
 * chains. It is a field-free singleton whose apply forwards the wrapper to WebManager.flatResult.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseListObjectDto
import com.lorlezo.lib_model.bean.tiku.ItemSheetQuestionDetailsBean
import com.lorlezo.lib_model.help.WebManager

import io.reactivex.Observable

internal object GetHealthFindExamListFunction : io.reactivex.functions.Function<BaseListObjectDto<ItemSheetQuestionDetailsBean>, Observable<ArrayList<ItemSheetQuestionDetailsBean>>> {

    override fun apply(it: BaseListObjectDto<ItemSheetQuestionDetailsBean>): Observable<ArrayList<ItemSheetQuestionDetailsBean>> = WebManager.flatResult(it)
}
