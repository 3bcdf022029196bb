/*
 * Stateless RxJava Function mapping a BannerData list response to an
 * Observable<ArrayList<BannerData>> for use in flatMap. Its apply just forwards the
 * BaseListObjectDto to WebManager.flatResult.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseListObjectDto
import com.lorlezo.lib_model.bean.tiku.BannerData
import com.lorlezo.lib_model.help.WebManager

import io.reactivex.Observable

internal object GetHomeBannerDataFunction : io.reactivex.functions.Function<BaseListObjectDto<BannerData>, Observable<ArrayList<BannerData>>> {

    override fun apply(it: BaseListObjectDto<BannerData>): Observable<ArrayList<BannerData>> = WebManager.flatResult(it)
}
