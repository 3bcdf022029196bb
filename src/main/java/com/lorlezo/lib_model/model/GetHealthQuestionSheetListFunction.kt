/*
 * Converts a single-object TiKuQuestionSheetBean response, not a list, into an
 * Observable<TiKuQuestionSheetBean> by delegating to WebManager.flatResult. It keeps no state
 * between calls.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseObjectDto
import com.lorlezo.lib_model.bean.tiku.TiKuQuestionSheetBean
import com.lorlezo.lib_model.help.WebManager

import io.reactivex.Observable

internal object GetHealthQuestionSheetListFunction : io.reactivex.functions.Function<BaseObjectDto<TiKuQuestionSheetBean>, Observable<TiKuQuestionSheetBean>> {

    override fun apply(it: BaseObjectDto<TiKuQuestionSheetBean>): Observable<TiKuQuestionSheetBean> = WebManager.flatResult(it)
}
