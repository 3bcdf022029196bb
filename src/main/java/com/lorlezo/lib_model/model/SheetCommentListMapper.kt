/*
 * Maps a BaseObjectDto of CommenetData to an Observable of CommenetData. The result arrives as one
 * CommenetData object, not as an ArrayList.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseObjectDto
import com.lorlezo.lib_model.bean.comment.CommenetData
import com.lorlezo.lib_model.help.WebManager
import io.reactivex.Observable
import io.reactivex.functions.Function

internal object SheetCommentListMapper :
  Function<BaseObjectDto<CommenetData>, Observable<CommenetData>> {
  override fun apply(t: BaseObjectDto<CommenetData>): Observable<CommenetData> {
    // The whole conversion is delegated to WebManager.flatResult.
    return WebManager.flatResult(t)
  }
}
