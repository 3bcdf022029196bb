/*
 * Converts a BaseObjectDto holding one DailyPracticeQuestionListData into an Observable of that
 * object, via WebManager.flatResult. Because it is an object with no fields, one instance serves
 * every flatMap call.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseObjectDto
import com.lorlezo.lib_model.bean.tiku.DailyPracticeQuestionListData
import com.lorlezo.lib_model.help.WebManager

import io.reactivex.Observable

internal object GetDailyDetailInfoFunction : io.reactivex.functions.Function<BaseObjectDto<DailyPracticeQuestionListData>, Observable<DailyPracticeQuestionListData>> {

    override fun apply(it: BaseObjectDto<DailyPracticeQuestionListData>): Observable<DailyPracticeQuestionListData> = WebManager.flatResult(it)
}
