/*
 * Stateless RxJava Function turning a CountBean list response into an Observable of
 * ArrayList<CountBean>. Its apply only forwards the wrapper to WebManager.flatResult.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseListObjectDto
import com.lorlezo.lib_model.bean.tiku.CountBean
import com.lorlezo.lib_model.help.WebManager

import io.reactivex.Observable

internal object GetCountListFunction : io.reactivex.functions.Function<BaseListObjectDto<CountBean>, Observable<ArrayList<CountBean>>> {

    override fun apply(it: BaseListObjectDto<CountBean>): Observable<ArrayList<CountBean>> =  WebManager.flatResult(it)
}
