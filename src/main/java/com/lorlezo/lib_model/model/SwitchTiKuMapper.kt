/*
 * Converts a BaseObjectDto of EditUserData into an Observable of EditUserData via
 * WebManager.flatResult, as a Function that can be passed to flatMap.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseObjectDto
import com.lorlezo.lib_model.bean.login.EditUserData
import com.lorlezo.lib_model.help.WebManager

import io.reactivex.Observable
import io.reactivex.functions.Function

object SwitchTiKuMapper : Function<BaseObjectDto<EditUserData>, Observable<EditUserData>> {
    override fun apply(it: BaseObjectDto<EditUserData>): Observable<EditUserData> {
        return WebManager.flatResult(it)
    }
}
