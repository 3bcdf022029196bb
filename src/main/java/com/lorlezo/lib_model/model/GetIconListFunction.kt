/*
 * Maps a TiKuIconBean list response to an Observable of ArrayList<TiKuIconBean>. The object holds
 * no state, and its apply delegates wholly to WebManager.flatResult.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseListObjectDto
import com.lorlezo.lib_model.bean.tiku.TiKuIconBean
import com.lorlezo.lib_model.help.WebManager

import io.reactivex.Observable

internal object GetIconListFunction : io.reactivex.functions.Function<BaseListObjectDto<TiKuIconBean>, Observable<ArrayList<TiKuIconBean>>> {

    override fun apply(it: BaseListObjectDto<TiKuIconBean>): Observable<ArrayList<TiKuIconBean>> = WebManager.flatResult(it)
}
