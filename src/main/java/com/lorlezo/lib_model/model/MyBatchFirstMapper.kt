/*
 * Converts a BaseListObjectDto of TIKuNoteBean into an Observable of an ArrayList of those beans,
 * leaving all the work to WebManager.flatResult; one stateless instance serves all callers.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseListObjectDto
import com.lorlezo.lib_model.bean.tiku.TIKuNoteBean
import com.lorlezo.lib_model.help.WebManager
import io.reactivex.Observable
import io.reactivex.functions.Function

internal object MyBatchFirstMapper : Function<BaseListObjectDto<TIKuNoteBean>, Observable<ArrayList<TIKuNoteBean>>> {
    override fun apply(it: BaseListObjectDto<TIKuNoteBean>): Observable<ArrayList<TIKuNoteBean>> {
        return WebManager.flatResult(it)
    }
}
