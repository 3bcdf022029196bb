/*
 * Maps the ad-list response, a BaseObjectDto of LineTiKuHomeAdBean, to an Observable of
 * LineTiKuHomeAdBean via WebManager.flatResult; TiKuLineModel.getAdList passes it to flatMap.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseObjectDto
import com.lorlezo.lib_model.bean.tiku.LineTiKuHomeAdBean
import com.lorlezo.lib_model.help.WebManager

import io.reactivex.Observable
import io.reactivex.functions.Function

object TiKuLineGetAdListMapper : Function<BaseObjectDto<LineTiKuHomeAdBean>, Observable<LineTiKuHomeAdBean>> {
    override fun apply(it: BaseObjectDto<LineTiKuHomeAdBean>): Observable<LineTiKuHomeAdBean> {
        return WebManager.flatResult(it)
    }
}
