/*
 * Maps a BaseListObjectDto of TiKuQuestionSheetMoreBean to an Observable carrying an ArrayList of
 * that bean, as an RxJava Function suited to flatMap.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseListObjectDto
import com.lorlezo.lib_model.bean.tiku.TiKuQuestionSheetMoreBean
import com.lorlezo.lib_model.help.WebManager
import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * 更多试卷列表
 */
internal object QuestionSheetMoreListMapper :
  Function<BaseListObjectDto<TiKuQuestionSheetMoreBean>, Observable<ArrayList<TiKuQuestionSheetMoreBean>>> {
  override fun apply(t: BaseListObjectDto<TiKuQuestionSheetMoreBean>): Observable<ArrayList<TiKuQuestionSheetMoreBean>> {
    // Passes the whole list DTO to WebManager.flatResult. The object has no fields, so one
    // instance can serve every stream.
    return WebManager.flatResult(t)
  }
}
