/*
 * Maps a BaseListObjectDto of TiKuQuestionSheetBean to an Observable carrying an ArrayList of that
 * bean, as an RxJava Function whose signature suits flatMap.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseListObjectDto
import com.lorlezo.lib_model.bean.tiku.TiKuQuestionSheetBean
import com.lorlezo.lib_model.help.WebManager
import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * 试卷列表
 */
internal object QuestionSheetListMapper :
  Function<BaseListObjectDto<TiKuQuestionSheetBean>, Observable<ArrayList<TiKuQuestionSheetBean>>> {
  override fun apply(t: BaseListObjectDto<TiKuQuestionSheetBean>): Observable<ArrayList<TiKuQuestionSheetBean>> {
    // The whole list DTO goes to WebManager.flatResult. The element type is inferred from the
    // declared return type, so changing that type changes the call.
    return WebManager.flatResult(t)
  }
}
