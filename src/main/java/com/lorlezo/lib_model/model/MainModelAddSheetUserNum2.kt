/*
 * Passes a BaseListObjectDto<Any> to WebManager.flatResult and returns its
 * Observable<ArrayList<Any>>, letting a flatMap step switch from the DTO to list values.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseListObjectDto
import com.lorlezo.lib_model.help.WebManager
import io.reactivex.Observable
import io.reactivex.functions.Function

internal object MainModelAddSheetUserNum2 : Function<BaseListObjectDto<Any>, Observable<ArrayList<Any>>> {

    override fun apply(t: BaseListObjectDto<Any>): Observable<ArrayList<Any>> {
        return WebManager.flatResult(t)
    }
}
