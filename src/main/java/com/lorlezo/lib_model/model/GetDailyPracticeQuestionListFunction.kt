/*
 * Adapts a list response of DailyPracticeQuestionListData into an Observable of ArrayList. Unlike
 * GetDailyDetailInfoFunction, which takes a single object, this takes a BaseListObjectDto and
 * delegates to WebManager.flatResult.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseListObjectDto
import com.lorlezo.lib_model.bean.tiku.DailyPracticeQuestionListData
import com.lorlezo.lib_model.help.WebManager

import io.reactivex.Observable

internal object GetDailyPracticeQuestionListFunction : io.reactivex.functions.Function<BaseListObjectDto<DailyPracticeQuestionListData>, Observable<ArrayList<DailyPracticeQuestionListData>>> {

    override fun apply(it: BaseListObjectDto<DailyPracticeQuestionListData>): Observable<ArrayList<DailyPracticeQuestionListData>> = WebManager.flatResult(it)
}
