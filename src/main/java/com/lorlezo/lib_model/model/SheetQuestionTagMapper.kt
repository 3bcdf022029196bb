/*
 * Maps a BaseListObjectDto of TiKuQuestionTagBean to an Observable carrying an ArrayList of that
 * bean, using the same types as QuestionTagMapper.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseListObjectDto
import com.lorlezo.lib_model.bean.tiku.TiKuQuestionTagBean
import com.lorlezo.lib_model.help.WebManager
import io.reactivex.Observable
import io.reactivex.functions.Function

internal object SheetQuestionTagMapper :
  Function<BaseListObjectDto<TiKuQuestionTagBean>, Observable<ArrayList<TiKuQuestionTagBean>>> {
  override fun apply(t: BaseListObjectDto<TiKuQuestionTagBean>): Observable<ArrayList<TiKuQuestionTagBean>> {
    // Delegates to WebManager.flatResult. The element type is inferred from the declared return
    // type.
    return WebManager.flatResult(t)
  }
}
