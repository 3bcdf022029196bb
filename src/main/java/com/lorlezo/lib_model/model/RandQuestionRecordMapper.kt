/*
 * Maps a BaseObjectDto of String to an Observable of String, with the same types as
 * RandQuestionNumMapper.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseObjectDto
import com.lorlezo.lib_model.help.WebManager
import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * An object with no state, so a single shared instance can be handed to any flatMap call.
 */
internal object RandQuestionRecordMapper : Function<BaseObjectDto<String>, Observable<String>> {
  override fun apply(t: BaseObjectDto<String>): Observable<String> {
    return WebManager.flatResult(t)
  }

}
