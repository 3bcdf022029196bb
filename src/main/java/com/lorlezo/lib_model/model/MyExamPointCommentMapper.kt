/*
 * Adapts WebManager.flatResult into an RxJava Function from a BaseObjectDto of CommenetData to an
 * Observable of CommenetData, with a single stateless instance shared by callers.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseObjectDto
import com.lorlezo.lib_model.bean.comment.CommenetData
import com.lorlezo.lib_model.help.WebManager
import io.reactivex.Observable
import io.reactivex.functions.Function

internal object MyExamPointCommentMapper : Function<BaseObjectDto<CommenetData>, Observable<CommenetData>> {
    override fun apply(it: BaseObjectDto<CommenetData>): Observable<CommenetData> {
        return WebManager.flatResult(it)
    }
}
