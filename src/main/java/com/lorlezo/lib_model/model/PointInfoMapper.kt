/*
 * Here the DTO's payload is itself an ArrayList of EssentialBean, so WebManager.flatResult
 * receives a BaseObjectDto and the mapper returns an Observable of that list type.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseObjectDto
import com.lorlezo.lib_model.bean.tiku.EssentialBean
import com.lorlezo.lib_model.help.WebManager
import io.reactivex.Observable
import io.reactivex.functions.Function

internal object PointInfoMapper : Function<BaseObjectDto<ArrayList<EssentialBean>>, Observable<ArrayList<EssentialBean>>> {
    override fun apply(it: BaseObjectDto<ArrayList<EssentialBean>>): Observable<ArrayList<EssentialBean>> {
        return WebManager.flatResult(it)
    }
}
