/*
 * Maps a BaseListObjectDto of TiKuQuestionTagBean to an Observable carrying an ArrayList of that
 * bean, as a stateless RxJava Function suited to flatMap.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseListObjectDto
import com.lorlezo.lib_model.bean.tiku.TiKuQuestionTagBean
import com.lorlezo.lib_model.help.WebManager
import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * 试题标注tag
 */
internal object QuestionTagMapper :
  Function<BaseListObjectDto<TiKuQuestionTagBean>, Observable<ArrayList<TiKuQuestionTagBean>>> {
  override fun apply(t: BaseListObjectDto<TiKuQuestionTagBean>): Observable<ArrayList<TiKuQuestionTagBean>> {
    // The type argument for WebManager.flatResult is inferred from the declared return type rather
    // than written out.
    return WebManager.flatResult(t)
  }
}
