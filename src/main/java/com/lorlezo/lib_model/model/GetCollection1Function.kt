/*
 * Stateless RxJava Function that maps a list response of CollectionQuestionCacheBean to an
 * Observable of ArrayList. It passes the wrapper straight to WebManager.flatResult, so its result
 * shape fits flatMap.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseListObjectDto
import com.lorlezo.lib_model.bean.tiku.CollectionQuestionCacheBean
import com.lorlezo.lib_model.help.WebManager

import io.reactivex.Observable

internal object GetCollection1Function : io.reactivex.functions.Function<BaseListObjectDto<CollectionQuestionCacheBean>, Observable<ArrayList<CollectionQuestionCacheBean>>> {

    override fun apply(it: BaseListObjectDto<CollectionQuestionCacheBean>): Observable<ArrayList<CollectionQuestionCacheBean>> = WebManager.flatResult(it)
}
