/*
 * Maps a BaseObjectDto of TiKuMediaBean to an Observable of TiKuMediaBean, with the same input and
 * output types as QuestionMediaMapper.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseObjectDto
import com.lorlezo.lib_model.bean.tiku.TiKuMediaBean
import com.lorlezo.lib_model.help.WebManager
import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * 试卷相关视频
 */
internal object QuestionSheetMediaMapper :
  Function<BaseObjectDto<TiKuMediaBean>, Observable<TiKuMediaBean>> {
  override fun apply(t: BaseObjectDto<TiKuMediaBean>): Observable<TiKuMediaBean> {
    // No checks happen here. Every step of the conversion is left to WebManager.flatResult.
    return WebManager.flatResult(t)
  }
}
