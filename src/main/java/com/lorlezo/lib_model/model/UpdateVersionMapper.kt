/*
 * Maps a BaseObjectDto of UpdateAppBean to an Observable of UpdateAppBean, shaped as an RxJava
 * Function suited to flatMap.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.App.UpdateAppBean
import com.lorlezo.lib_model.bean.BaseObjectDto
import com.lorlezo.lib_model.help.WebManager
import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * 更新版本
 */
internal object UpdateVersionMapper :
  Function<BaseObjectDto<UpdateAppBean>, Observable<UpdateAppBean>> {
  override fun apply(t: BaseObjectDto<UpdateAppBean>): Observable<UpdateAppBean> {
    // Delegates to WebManager.flatResult. The object keeps no state, so one instance serves every
    // call.
    return WebManager.flatResult(t)
  }
}
