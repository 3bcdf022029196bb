/*
 * Passes a BaseObjectDto carrying CommenetData to WebManager.flatResult and returns the resulting
 * Observable of CommenetData, so it can serve as an RxJava Function without holding any state.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseObjectDto
import com.lorlezo.lib_model.bean.comment.CommenetData
import com.lorlezo.lib_model.help.WebManager
import io.reactivex.Observable
import io.reactivex.functions.Function

internal object MyCollDailyPracticeCommentMapper : Function<BaseObjectDto<CommenetData>, Observable<CommenetData>> {
    override fun apply(it: BaseObjectDto<CommenetData>): Observable<CommenetData> {
        return WebManager.flatResult(it)
    }
}
