/*
 * Declares Retrofit endpoints for the question bank; each returns an RxJava `Observable` that
 * makes the request when subscribed. `clearLock` posts form fields, while `getSheetGroup` and
 * `getAdList` send query parameters. `getAdList` has no leading slash, so it resolves against the
 * base URL's path instead of the host root.
 */
package com.lorlezo.lib_model.service

import com.lorlezo.lib_model.bean.BaseListObjectDto
import com.lorlezo.lib_model.bean.BaseObjectDto
import com.lorlezo.lib_model.bean.tiku.LineTiKuHomeAdBean
import com.lorlezo.lib_model.bean.tiku.SheetGroupBean

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface TiKuLineService {
    /**
     * 清理分享锁
     */
    @FormUrlEncoded
    @POST("/tiku/add_sheet_unlock")
    fun clearLock(
        @Field("sheet_id") sheet_id: String,
        @Field("share_type") type: String): Observable<BaseListObjectDto<Any>>
    /**
     * 获取试卷组
     */
    @GET("/tiku/get_sheet_category")
    fun getSheetGroup(
        @Query("category_id") category_id: String): Observable<BaseObjectDto<SheetGroupBean>>

    /**
     * 获取广告列表
     */
    @GET("ad/getAdList")
    fun getAdList(
        @Query("ad_type") ad_type: String): Observable<BaseObjectDto<LineTiKuHomeAdBean>>

}
