/*
 * Maps a BaseObjectDto of AppStartDataBean to an Observable of AppStartDataBean, shaped as an
 * RxJava Function suited to flatMap.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.App.AppStartDataBean
import com.lorlezo.lib_model.bean.BaseObjectDto
import com.lorlezo.lib_model.help.WebManager
import io.reactivex.Observable
import io.reactivex.functions.Function

internal object StartDataMapper :
  Function<BaseObjectDto<AppStartDataBean>, Observable<AppStartDataBean>> {
  override fun apply(t: BaseObjectDto<AppStartDataBean>): Observable<AppStartDataBean> {
    // The whole DTO is passed to WebManager.flatResult, and the type is inferred from the return
    // type.
    return WebManager.flatResult(t)
  }
}
