/*
 * Maps a BaseObjectDto of String to an Observable of String, so the count arrives as a String and
 * is never parsed to a number.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseObjectDto
import com.lorlezo.lib_model.help.WebManager
import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * 随机题数量
 */
internal object RandQuestionNumMapper : Function<BaseObjectDto<String>, Observable<String>> {
  override fun apply(t: BaseObjectDto<String>): Observable<String> {
    // Delegates to WebManager.flatResult, with the type argument inferred as String.
    return WebManager.flatResult(t)
  }

}
