/*
 * Maps a BaseListObjectDto of TiKuQuestionTagBean to an Observable carrying an ArrayList of that
 * bean, with the same types and body as QuestionTagMapper.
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
internal object QuestionTagMapper2 :
  Function<BaseListObjectDto<TiKuQuestionTagBean>, Observable<ArrayList<TiKuQuestionTagBean>>> {
  override fun apply(t: BaseListObjectDto<TiKuQuestionTagBean>): Observable<ArrayList<TiKuQuestionTagBean>> {
    // Delegates entirely to WebManager.flatResult. A change made to QuestionTagMapper is not
    // picked up here, because the two are separate objects.
    return WebManager.flatResult(t)
  }
}
