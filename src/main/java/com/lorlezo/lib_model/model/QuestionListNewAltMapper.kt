/*
 * Converts a BaseObjectDto of QuestionListBean into an Observable of QuestionListBean by calling
 * WebManager.flatResult, exposed as an internal stateless object implementing RxJava's Function.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseObjectDto
import com.lorlezo.lib_model.bean.tiku.QuestionListBean
import com.lorlezo.lib_model.help.WebManager
import io.reactivex.Observable
import io.reactivex.functions.Function

internal object QuestionListNewAltMapper : Function<BaseObjectDto<QuestionListBean>, Observable<QuestionListBean>> {
    override fun apply(it: BaseObjectDto<QuestionListBean>): Observable<QuestionListBean> {
        return WebManager.flatResult(it)
    }
}
