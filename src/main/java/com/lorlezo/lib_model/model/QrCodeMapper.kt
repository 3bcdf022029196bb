/*
 * Maps a BaseObjectDto carrying TeacherQRCodeData to an Observable of TeacherQRCodeData by
 * delegating to WebManager.flatResult, and as a Kotlin object it keeps no state.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseObjectDto
import com.lorlezo.lib_model.bean.personal.TeacherQRCodeData
import com.lorlezo.lib_model.help.WebManager
import io.reactivex.Observable
import io.reactivex.functions.Function

internal object QrCodeMapper : Function<BaseObjectDto<TeacherQRCodeData>, Observable<TeacherQRCodeData>> {
    override fun apply(it: BaseObjectDto<TeacherQRCodeData>): Observable<TeacherQRCodeData> {
        return WebManager.flatResult(it)
    }
}
