/*
 * Wraps TiKuLineService calls so each returned Observable carries the payload type instead of the
 * raw response, by flatMapping the service Observable through a mapper built on
 * WebManager.flatResult.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.tiku.LineTiKuHomeAdBean
import com.lorlezo.lib_model.bean.tiku.SheetGroupBean
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.service.TiKuLineService

import io.reactivex.Observable

import java.util.ArrayList

class TiKuLineModel(private val mService: TiKuLineService) {

    fun getAdList(ad_type: String): Observable<LineTiKuHomeAdBean> {
        return mService.getAdList(ad_type).flatMap(TiKuLineGetAdListMapper)
    }

    fun getSheetGroup(category_id: String): Observable<SheetGroupBean> {
        return mService.getSheetGroup(category_id).flatMap(TiKuLineGetSheetGroupMapper)
    }

    /**
     * 一键解锁
     */
    fun clearLock(sheet_id: String, type: String): Observable<ArrayList<Any>> {
        // Uses an inline lambda rather than a named mapper object, and the ArrayList<Any> return
        // type fixes the type of flatResult's output.
        return mService.clearLock(sheet_id, type).flatMap { WebManager.flatResult(it) }
    }
}
