/*
 * Holds several Retrofit instances that all share the one OkHttpClient passed to the constructor,
 * so any interceptor on that client applies to every service built from them. Each instance
 * targets its own base URL and uses the RxJava2 call adapter. All of them except retrofitPayString
 * parse responses with ResponseConverterFactory. retrofitPayString uses the scalars converter
 * instead. Every instance is built when the object is constructed. Of them, setRetrofitUrl
 * rebuilds only retrofit.
 */
package com.lorlezo.lib_model.net

import com.lorlezo.lib_model.WebConstants
import com.lorlezo.lib_model.help.ResponseConverterFactory
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * The instances below capture okHttpClient at construction; assigning a new client later affects
 * only a later setRetrofitUrl call.
 */
class RetrofitDefault(var okHttpClient: OkHttpClient) {

    var retrofit: Retrofit = Retrofit.Builder().baseUrl(WebConstants.BASE_URL)
            .client(okHttpClient)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(ResponseConverterFactory.create())
            .build()

    var retrofitTK: Retrofit = Retrofit.Builder().baseUrl(WebConstants.NEW_BASE_URL)
            .client(okHttpClient)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(ResponseConverterFactory.create())
            .build()

    var retrofitCircle: Retrofit = Retrofit.Builder().baseUrl(WebConstants.CIRCLE_URL)
            .client(okHttpClient)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(ResponseConverterFactory.create())
            .build()

    var retrofitIM: Retrofit = Retrofit.Builder().baseUrl(WebConstants.IM_URL)
            .client(okHttpClient)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(ResponseConverterFactory.create())
            .build()

    var retrofitPay: Retrofit = Retrofit.Builder().baseUrl(WebConstants.PAY_URL)
            .client(okHttpClient)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(ResponseConverterFactory.create())
            .build()

    /**
     * Same base URL as retrofitPay, but the scalars converter lets its service methods return the
     * raw body as a String.
     */
    var retrofitPayString: Retrofit = Retrofit.Builder().baseUrl(WebConstants.PAY_URL)
            .client(okHttpClient)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(ScalarsConverterFactory.create())
            .build()

    var retrofitUser: Retrofit = Retrofit.Builder().baseUrl(WebConstants.USER_URL)
            .client(okHttpClient)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(ResponseConverterFactory.create())
            .build()

    /**
     * This base URL is a literal here, unlike the others, which come from WebConstants.
     */
    var retrofitidn: Retrofit = Retrofit.Builder().baseUrl("https://idn.service.example")
            .client(okHttpClient)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(ResponseConverterFactory.create())
            .build()

    /**
     * Only retrofit is replaced; services already created from the old instance keep the old base
     * URL. Retrofit's baseUrl throws IllegalArgumentException for a malformed URL, or for one
     * whose path does not end in "/".
     */
    fun setRetrofitUrl(url: String) {
        retrofit = Retrofit.Builder().baseUrl(url)
            .client(okHttpClient)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(ResponseConverterFactory.create())
            .build()
    }
}
