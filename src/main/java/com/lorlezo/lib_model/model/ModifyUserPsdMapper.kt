/*
 * Maps a BaseObjectDto of String to an Observable of String via WebManager.flatResult, for use
 * with flatMap.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseObjectDto
import com.lorlezo.lib_model.help.WebManager

import io.reactivex.Observable
import io.reactivex.functions.Function

object ModifyUserPsdMapper : Function<BaseObjectDto<String>, Observable<String>> {
    override fun apply(it: BaseObjectDto<String>): Observable<String> {
        return WebManager.flatResult(it)
    }
}
