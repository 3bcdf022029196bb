/*
 * Maps a BaseObjectDto of SheetQuestionListBean to an Observable of SheetQuestionListBean through
 * WebManager.flatResult, so it can serve as the mapper in an RxJava flatMap step.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseObjectDto
import com.lorlezo.lib_model.bean.tiku.SheetQuestionListBean
import com.lorlezo.lib_model.help.WebManager
import io.reactivex.Observable
import io.reactivex.functions.Function

internal object QuestionListMapper : Function<BaseObjectDto<SheetQuestionListBean>, Observable<SheetQuestionListBean>> {
    override fun apply(it: BaseObjectDto<SheetQuestionListBean>): Observable<SheetQuestionListBean> {
        return WebManager.flatResult(it)
    }
}
