/*
 * Turns a BaseListObjectDto of TIKuNoteBean into an Observable of an ArrayList of TIKuNoteBean
 * using WebManager.flatResult, and being stateless it can be reused across streams.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseListObjectDto
import com.lorlezo.lib_model.bean.tiku.TIKuNoteBean
import com.lorlezo.lib_model.help.WebManager
import io.reactivex.Observable
import io.reactivex.functions.Function

internal object MySheetBatchMapper : Function<BaseListObjectDto<TIKuNoteBean>, Observable<ArrayList<TIKuNoteBean>>> {
    override fun apply(it: BaseListObjectDto<TIKuNoteBean>): Observable<ArrayList<TIKuNoteBean>> {
        return WebManager.flatResult(it)
    }
}
