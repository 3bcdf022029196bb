/*
 * Maps a BaseObjectDto of SheetInfoBean to an Observable of SheetInfoBean, shaped as an RxJava
 * Function suited to flatMap.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseObjectDto
import com.lorlezo.lib_model.bean.tiku.SheetInfoBean
import com.lorlezo.lib_model.help.WebManager
import io.reactivex.Observable
import io.reactivex.functions.Function

internal object SheetInfoMapper : Function<BaseObjectDto<SheetInfoBean>, Observable<SheetInfoBean>> {
    override fun apply(t: BaseObjectDto<SheetInfoBean>): Observable<SheetInfoBean> {
        // The conversion is left wholly to WebManager.flatResult, and the object keeps no state
        // between calls.
        return WebManager.flatResult<SheetInfoBean>(t)
    }
}
