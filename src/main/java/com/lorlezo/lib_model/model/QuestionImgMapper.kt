/*
 * Turns a BaseObjectDto holding a QuestionImgBean into an Observable of QuestionImgBean by
 * delegating to WebManager.flatResult, and the object carries no state between calls.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseObjectDto
import com.lorlezo.lib_model.bean.tiku.QuestionImgBean
import com.lorlezo.lib_model.help.WebManager
import io.reactivex.Observable
import io.reactivex.functions.Function

internal object QuestionImgMapper : Function<BaseObjectDto<QuestionImgBean>, Observable<QuestionImgBean>> {
    override fun apply(it: BaseObjectDto<QuestionImgBean>): Observable<QuestionImgBean> {
        return WebManager.flatResult(it)
    }
}
