package com.lorlezo.lib_model.net

import com.lorlezo.lib_model.WebConstants
import com.lorlezo.lib_model.help.ResponseConverterFactory

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

/**
 * Retrofit instances for file uploads, one per server (circle, user, community, shop), all on the
 * given upload client.
 */
class RetrofitUpload(var okHttpClient: OkHttpClient) {

    var retrofit_circle: Retrofit = build(WebConstants.CIRCLE_URL)

    var retrofit_user: Retrofit = build(WebConstants.USER_URL)

    var retrofit_im: Retrofit = build(WebConstants.IM_URL)

    var retrofit_pay: Retrofit = build(WebConstants.PAY_URL)

    private fun build(url: String): Retrofit = Retrofit.Builder().baseUrl(url)
            .client(okHttpClient)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(ResponseConverterFactory.create())
            .build()
}
