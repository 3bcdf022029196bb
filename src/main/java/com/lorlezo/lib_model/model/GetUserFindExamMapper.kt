/*
 * Converts a BaseObjectDto of FindExamUserInfoData into an Observable of that data type by
 * delegating to WebManager.flatResult, so it can be passed to flatMap.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseObjectDto
import com.lorlezo.lib_model.bean.find.FindExamUserInfoData
import com.lorlezo.lib_model.help.WebManager

import io.reactivex.Observable
import io.reactivex.functions.Function

object GetUserFindExamMapper : Function<BaseObjectDto<FindExamUserInfoData>, Observable<FindExamUserInfoData>> {
    override fun apply(it: BaseObjectDto<FindExamUserInfoData>): Observable<FindExamUserInfoData> {
        return WebManager.flatResult(it)
    }
}
