/*
 * Stateless RxJava Function that adapts an InformationData list response into an
 * Observable<ArrayList<InformationData>> for flatMap. It passes the wrapper unchanged to
 * WebManager.flatResult.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseListObjectDto
import com.lorlezo.lib_model.bean.tiku.InformationData
import com.lorlezo.lib_model.help.WebManager

import io.reactivex.Observable

internal object GetInformationFunction : io.reactivex.functions.Function<BaseListObjectDto<InformationData>, Observable<ArrayList<InformationData>>> {

    override fun apply(it: BaseListObjectDto<InformationData>): Observable<ArrayList<InformationData>> = WebManager.flatResult(it)
}
