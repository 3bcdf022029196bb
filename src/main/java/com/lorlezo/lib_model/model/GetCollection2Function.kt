/*
 * Performs the same mapping as GetCollection1Function for CollectionQuestionCacheBean lists. It is
 * a stateless singleton Function whose apply forwards the BaseListObjectDto to
 * WebManager.flatResult, giving an Observable for flatMap chains.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseListObjectDto
import com.lorlezo.lib_model.bean.tiku.CollectionQuestionCacheBean
import com.lorlezo.lib_model.help.WebManager

import io.reactivex.Observable

internal object GetCollection2Function : io.reactivex.functions.Function<BaseListObjectDto<CollectionQuestionCacheBean>, Observable<ArrayList<CollectionQuestionCacheBean>>> {

    override fun apply(it: BaseListObjectDto<CollectionQuestionCacheBean>): Observable<ArrayList<CollectionQuestionCacheBean>> = WebManager.flatResult(it)
}
