/*
 * Maps a BaseListObjectDto of TIKuNoteBean to an Observable emitting an ArrayList of TIKuNoteBean
 * through WebManager.flatResult, and returning an Observable makes it fit an RxJava flatMap step.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseListObjectDto
import com.lorlezo.lib_model.bean.tiku.TIKuNoteBean
import com.lorlezo.lib_model.help.WebManager
import io.reactivex.Observable
import io.reactivex.functions.Function

internal object MyBatchSecondMapper : Function<BaseListObjectDto<TIKuNoteBean>, Observable<ArrayList<TIKuNoteBean>>> {
    override fun apply(it: BaseListObjectDto<TIKuNoteBean>): Observable<ArrayList<TIKuNoteBean>> {
        return WebManager.flatResult(it)
    }
}
