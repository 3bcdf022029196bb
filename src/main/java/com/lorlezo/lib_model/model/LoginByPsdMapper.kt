/*
 * Converts a BaseObjectDto of LoginSuccessData into an Observable of LoginSuccessData through
 * WebManager.flatResult, for chaining after a service call with flatMap.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseObjectDto
import com.lorlezo.lib_model.bean.login.LoginSuccessData
import com.lorlezo.lib_model.help.WebManager

import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * Same types and body as LoginByMsgCodeMapper.
 */
object LoginByPsdMapper : Function<BaseObjectDto<LoginSuccessData>, Observable<LoginSuccessData>> {
    override fun apply(it: BaseObjectDto<LoginSuccessData>): Observable<LoginSuccessData> {
        return WebManager.flatResult(it)
    }
}
