/*
 * Turns a BaseObjectDto wrapping a TiKuMediaBean into an Observable of TiKuMediaBean by handing
 * the whole response to WebManager.flatResult; the object keeps no state.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseObjectDto
import com.lorlezo.lib_model.bean.tiku.TiKuMediaBean
import com.lorlezo.lib_model.help.WebManager
import io.reactivex.Observable
import io.reactivex.functions.Function

internal object MediaDetailInfoMapper : Function<BaseObjectDto<TiKuMediaBean>, Observable<TiKuMediaBean>> {
    override fun apply(it: BaseObjectDto<TiKuMediaBean>): Observable<TiKuMediaBean> {
        return WebManager.flatResult(it)
    }
}
