/*
 * Maps a TikuHomeDailyParcticeData list response to an
 * Observable<ArrayList<TikuHomeDailyParcticeData>>. It is a stateless RxJava Function whose apply
 * delegates the whole wrapper to WebManager.flatResult.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseListObjectDto
import com.lorlezo.lib_model.bean.tiku.TikuHomeDailyParcticeData
import com.lorlezo.lib_model.help.WebManager

import io.reactivex.Observable

internal object GetDailyPracticeFunction : io.reactivex.functions.Function<BaseListObjectDto<TikuHomeDailyParcticeData>, Observable<ArrayList<TikuHomeDailyParcticeData>>> {

    override fun apply(it: BaseListObjectDto<TikuHomeDailyParcticeData>): Observable<ArrayList<TikuHomeDailyParcticeData>> = WebManager.flatResult(it)
}
