/*
 * Converts a BaseListObjectDto of MyMessageData into an Observable of an ArrayList of
 * MyMessageData through WebManager.flatResult, so list responses can feed an RxJava flatMap step
 * directly.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseListObjectDto
import com.lorlezo.lib_model.bean.personal.MyMessageData
import com.lorlezo.lib_model.help.WebManager
import io.reactivex.Observable
import io.reactivex.functions.Function

internal object MyMessageMapper : Function<BaseListObjectDto<MyMessageData>, Observable<ArrayList<MyMessageData>>> {
    override fun apply(it: BaseListObjectDto<MyMessageData>): Observable<ArrayList<MyMessageData>> {
        return WebManager.flatResult(it)
    }
}
