/*
 * Maps a BaseObjectDto of CommenetData to an Observable of CommenetData, with the same input and
 * output types as SheetCommentListMapper.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseObjectDto
import com.lorlezo.lib_model.bean.comment.CommenetData
import com.lorlezo.lib_model.help.WebManager
import io.reactivex.Observable
import io.reactivex.functions.Function

internal object SheetMyQuestionCommentListInfoMapper : Function<BaseObjectDto<CommenetData>, Observable<CommenetData>> {
    override fun apply(t: BaseObjectDto<CommenetData>): Observable<CommenetData> {
        // Delegates to WebManager.flatResult, with CommenetData given explicitly rather than
        // inferred.
        return WebManager.flatResult<CommenetData>(t)
    }
}
