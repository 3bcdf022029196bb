/*
 * Adapts a BaseListObjectDto of DailyParcticeCollAndWrongData into an Observable of ArrayList, as
 * a stateless RxJava Function suited to flatMap. Its apply hands the whole wrapper, unchanged, to
 * WebManager.flatResult.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseListObjectDto
import com.lorlezo.lib_model.bean.tiku.DailyParcticeCollAndWrongData
import com.lorlezo.lib_model.help.WebManager

import io.reactivex.Observable

internal object GetCollAndWrongDailyPracticeQuestionFunction : io.reactivex.functions.Function<BaseListObjectDto<DailyParcticeCollAndWrongData>, Observable<ArrayList<DailyParcticeCollAndWrongData>>> {

    override fun apply(it: BaseListObjectDto<DailyParcticeCollAndWrongData>): Observable<ArrayList<DailyParcticeCollAndWrongData>> = WebManager.flatResult(it)
}
