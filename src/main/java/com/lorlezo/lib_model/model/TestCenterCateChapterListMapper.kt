/*
 * Maps a BaseListObjectDto of TestCenterCateChapterBean to an Observable carrying an ArrayList of
 * that bean, as an RxJava Function whose signature suits flatMap.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseListObjectDto
import com.lorlezo.lib_model.bean.tiku.TestCenterCateChapterBean
import com.lorlezo.lib_model.help.WebManager
import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * 考点分类章节列表
 */
internal object TestCenterCateChapterListMapper : Function<BaseListObjectDto<TestCenterCateChapterBean>, Observable<ArrayList<TestCenterCateChapterBean>>> {
  override fun apply(t: BaseListObjectDto<TestCenterCateChapterBean>): Observable<ArrayList<TestCenterCateChapterBean>> {
    // Passes the whole list DTO to WebManager.flatResult. The element type is inferred from the
    // declared return type.
    return WebManager.flatResult(t)
  }
}
