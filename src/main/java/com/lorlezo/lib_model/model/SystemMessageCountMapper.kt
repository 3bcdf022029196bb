/*
 * Maps a BaseObjectDto of SystemMessageNum to an Observable of SystemMessageNum, as a stateless
 * RxJava Function suited to flatMap.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseObjectDto
import com.lorlezo.lib_model.bean.personal.SystemMessageNum
import com.lorlezo.lib_model.help.WebManager
import io.reactivex.Observable
import io.reactivex.functions.Function

internal object SystemMessageCountMapper :
  Function<BaseObjectDto<SystemMessageNum>, Observable<SystemMessageNum>> {
  override fun apply(t: BaseObjectDto<SystemMessageNum>): Observable<SystemMessageNum> {
    // Delegates to WebManager.flatResult, with the type argument inferred from the declared return
    // type.
    return WebManager.flatResult(t)
  }
}
