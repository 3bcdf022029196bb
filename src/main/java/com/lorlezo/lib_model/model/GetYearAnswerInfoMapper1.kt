/*
 * Maps a BaseObjectDto of YearAnswerInfoBean to an Observable of YearAnswerInfoBean through
 * WebManager.flatResult, for use with RxJava flatMap.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseObjectDto
import com.lorlezo.lib_model.bean.tiku.YearAnswerInfoBean
import com.lorlezo.lib_model.help.WebManager

import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * Same types and body as GetYearAnswerInfoMapper2.
 */
object GetYearAnswerInfoMapper1 : Function<BaseObjectDto<YearAnswerInfoBean>,
        Observable<YearAnswerInfoBean>> {
    override fun apply(it: BaseObjectDto<YearAnswerInfoBean>): Observable<YearAnswerInfoBean> {
        return WebManager.flatResult(it)
    }
}
