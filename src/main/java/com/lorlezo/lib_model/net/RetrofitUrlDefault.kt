package com.lorlezo.lib_model.net

import com.lorlezo.lib_model.help.ResponseConverterFactory

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

/**
 * A Retrofit instance on the given client and base URL (the current question bank's server).
 */
class RetrofitUrlDefault(var okHttpClient: OkHttpClient, var url: String) {

    var retrofit: Retrofit = Retrofit.Builder().baseUrl(url)
            .client(okHttpClient)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(ResponseConverterFactory.create())
            .build()
}
