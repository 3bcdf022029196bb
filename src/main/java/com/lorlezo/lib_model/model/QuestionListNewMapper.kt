/*
 * Wraps WebManager.flatResult as an RxJava Function from a BaseObjectDto of QuestionListBean to an
 * Observable of QuestionListBean, with one shared instance and no state.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseObjectDto
import com.lorlezo.lib_model.bean.tiku.QuestionListBean
import com.lorlezo.lib_model.help.WebManager
import io.reactivex.Observable
import io.reactivex.functions.Function

internal object QuestionListNewMapper : Function<BaseObjectDto<QuestionListBean>, Observable<QuestionListBean>> {
    override fun apply(it: BaseObjectDto<QuestionListBean>): Observable<QuestionListBean> {
        return WebManager.flatResult(it)
    }
}
