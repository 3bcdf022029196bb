/*
 * Forwards each response-unwrapping call to the function of the same name in help.WebManager, so
 * callers in the network package can use this object; it adds no logic of its own.
 */
package com.lorlezo.lib_model.net

import com.lorlezo.lib_model.bean.BaseDto
import com.lorlezo.lib_model.bean.BaseListObjectDto
import com.lorlezo.lib_model.bean.BaseObjectDto

import io.reactivex.Observable

import java.util.ArrayList

/**
 * The response unwrapping of help.WebManager, under the network package.
 */
object WebManager {

    /**
     * Inline with a reified T, so the caller's type argument is passed on to the delegate.
     */
    inline fun <reified T> flatResult(result: BaseObjectDto<T>): Observable<T> =
            com.lorlezo.lib_model.help.WebManager.flatResult(result)

    fun <T> flatResult(result: BaseListObjectDto<T>): Observable<ArrayList<T>> =
            com.lorlezo.lib_model.help.WebManager.flatResult(result)

    fun flatResult(result: BaseDto): Observable<BaseDto> =
            com.lorlezo.lib_model.help.WebManager.flatResult(result)

    fun setThrowable(throwable: Throwable?): String =
            com.lorlezo.lib_model.help.WebManager.setThrowable(throwable)
}
