/*
 * Maps a BaseObjectDto of SheetInfoNewBean to an Observable of SheetInfoNewBean. This is a
 * different type from the SheetInfoBean that SheetInfoMapper handles.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseObjectDto
import com.lorlezo.lib_model.bean.tiku.SheetInfoNewBean
import com.lorlezo.lib_model.help.WebManager
import io.reactivex.Observable
import io.reactivex.functions.Function

internal object SheetListInfoMapper : Function<BaseObjectDto<SheetInfoNewBean>, Observable<SheetInfoNewBean>> {
    override fun apply(t: BaseObjectDto<SheetInfoNewBean>): Observable<SheetInfoNewBean> {
        // Delegates to WebManager.flatResult and names SheetInfoNewBean explicitly as the type
        // argument.
        return WebManager.flatResult<SheetInfoNewBean>(t)
    }
}
