/*
 * Maps the sheet-group response, a BaseObjectDto of SheetGroupBean, to an Observable of
 * SheetGroupBean via WebManager.flatResult; TiKuLineModel.getSheetGroup passes it to flatMap.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseObjectDto
import com.lorlezo.lib_model.bean.tiku.SheetGroupBean
import com.lorlezo.lib_model.help.WebManager

import io.reactivex.Observable
import io.reactivex.functions.Function

object TiKuLineGetSheetGroupMapper : Function<BaseObjectDto<SheetGroupBean>, Observable<SheetGroupBean>> {
    override fun apply(it: BaseObjectDto<SheetGroupBean>): Observable<SheetGroupBean> {
        return WebManager.flatResult(it)
    }
}
