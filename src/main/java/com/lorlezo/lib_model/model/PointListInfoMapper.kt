/*
 * Converts a BaseListObjectDto of EssentialBean into an Observable of an ArrayList of
 * EssentialBean via WebManager.flatResult, the list-envelope variant of the single-object DTO
 * mapping.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseListObjectDto
import com.lorlezo.lib_model.bean.tiku.EssentialBean
import com.lorlezo.lib_model.help.WebManager
import io.reactivex.Observable
import io.reactivex.functions.Function

internal object PointListInfoMapper : Function<BaseListObjectDto<EssentialBean>, Observable<ArrayList<EssentialBean>>> {
    override fun apply(it: BaseListObjectDto<EssentialBean>): Observable<ArrayList<EssentialBean>> {
        return WebManager.flatResult(it)
    }
}
