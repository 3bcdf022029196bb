/*
 * Turns a list response of Data items into an Observable<ArrayList<Data>> via
 * WebManager.flatResult. It is a stateless singleton Function for use in flatMap.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseListObjectDto
import com.lorlezo.lib_model.bean.tiku.Data
import com.lorlezo.lib_model.help.WebManager

import io.reactivex.Observable

internal object GetHomeHeaderIconFunction : io.reactivex.functions.Function<BaseListObjectDto<Data>, Observable<ArrayList<Data>>> {

    override fun apply(it: BaseListObjectDto<Data>): Observable<ArrayList<Data>> = WebManager.flatResult(it)
}
