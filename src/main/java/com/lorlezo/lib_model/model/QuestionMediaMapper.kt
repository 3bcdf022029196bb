/*
 * Maps a BaseObjectDto of TiKuMediaBean to an Observable of TiKuMediaBean, shaped as an RxJava
 * Function, which is the mapper signature Observable.flatMap takes.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseObjectDto
import com.lorlezo.lib_model.bean.tiku.TiKuMediaBean
import com.lorlezo.lib_model.help.WebManager
import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * 题目相关视频
 */
internal object QuestionMediaMapper : Function<BaseObjectDto<TiKuMediaBean>, Observable<TiKuMediaBean>> {
  override fun apply(t: BaseObjectDto<TiKuMediaBean>): Observable<TiKuMediaBean> {
    // The whole DTO goes to WebManager.flatResult. Its type argument is inferred as TiKuMediaBean
    // from the declared return type.
    return WebManager.flatResult(t)
  }
}
