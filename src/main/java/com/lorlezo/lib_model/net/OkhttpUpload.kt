/*
 * Builds one OkHttpClient that rewrites and signs the query string of every request before it is
 * sent. The application interceptor always appends fixed device and app parameters. It fills
 * token, secret, user_id, app_id and time only where the request lacks them or leaves them empty.
 * It then adds a sign that is the MD5 of all query pairs, sorted by name, plus
 * TiKuHelper.getSign(). The logging interceptor is added as a network interceptor, so it logs the
 * rewritten, signed request.
 */
package com.lorlezo.lib_model.net

import android.os.Build
import com.blankj.utilcode.util.AppUtils
import com.lorlezo.lib_model.base.BaseApplication
import com.lorlezo.lib_model.help.TiKuHelper
import com.lorlezo.lib_model.util.Md5Util
import com.lorlezo.lib_model.util.UUID10Utils
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.lib_model.util.Util
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import java.util.TreeMap
import java.util.concurrent.TimeUnit

/**
 *   描述    : 网络模块
 */
class OkhttpUpload {

    @get:JvmName("okhttpUploadClient")
    var okhttpUpload: OkHttpClient
    fun getOkhttpUpload() = okhttpUpload

    /**
     * Read once, when the object is built; BaseApplication.instance must already be set or the !!
     * throws.
     */
    var isMerger: String = Util.getAppKey(BaseApplication.instance!!.application, Util.APPKEYTYPE.IS_MERGER)

    init {
        val loggingInterceptor = HttpLoggingInterceptor()
        // Whole bodies are logged only in debug builds; release builds log nothing.
        loggingInterceptor.level = if (AppUtils.isAppDebug()) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE

        val interceptor = Interceptor { chain ->
            val request = chain.request()
            // These values come from the caller's original URL; the null-or-empty checks below use
            // them, so a caller-supplied non-empty value is kept and not added a second time.
            val openTime = request.url().queryParameter("time")
            val userId = request.url().queryParameter("user_id")
            val appId = request.url().queryParameter("app_id")
            val token = request.url().queryParameter("token")
            val secret = request.url().queryParameter("secret")

            val treeMap = TreeMap<String, String>()

            //需要进行加密的请求参数内容
            var httpUrl = request.url().newBuilder()
                    .addQueryParameter("from_device", "1")
                    .addQueryParameter("app_type", TiKuHelper.getTiKuType())
                    .addQueryParameter("idfa", UUID10Utils.getMacAddress())
                    .addQueryParameter("version", AppUtils.getAppVersionCode().toString())
                    .addQueryParameter("moblieinfo", Build.MODEL + ":" + Build.BRAND)
                    .addQueryParameter("is_merge", isMerger)
                    .build()
            if (token.isNullOrEmpty()) {
                httpUrl = httpUrl.newBuilder().addQueryParameter("token",UserUtils.token).build()
            }
            if (secret.isNullOrEmpty()) {
                httpUrl = httpUrl.newBuilder().addQueryParameter("secret",UserUtils.secret).build()
            }
            if (userId.isNullOrEmpty()) {
                httpUrl = httpUrl.newBuilder().addQueryParameter("user_id",UserUtils.userID).build()
            }
            if (appId.isNullOrEmpty()) {
                httpUrl = httpUrl.newBuilder().addQueryParameter("app_id",TiKuHelper.getAppId()).build()
            }
            // A missing or empty time is sent as the constant "1".
            if (openTime.isNullOrEmpty()) {
                httpUrl = httpUrl.newBuilder()
                        .addQueryParameter("time", "1")
                        .build()
            }
            // The TreeMap orders pairs by name; if a name appears twice, for example a caller's
            // own version plus the appended one, only the last value is signed.
            for (i in 0 until httpUrl.querySize()) {
                treeMap[httpUrl.queryParameterName(i)] = httpUrl.queryParameterValue(i)
            }
            // Pairs are joined with no separator: query b=2&a=1 yields "a=1b=2", and the
            // TiKuHelper.getSign() value is appended after it.
            var sign = ""
            for ((key, value) in treeMap) {
                sign += "${key}=${value}"
            }
            sign += TiKuHelper.getSign()
            // sign is added only after the map is built, so it is never part of its own input.
            httpUrl = httpUrl.newBuilder()
                    .addQueryParameter("sign", Md5Util.MD5Encode(sign))
                    .build()

            // The user-Agent header is replaced, and the original method and body are passed on
            // unchanged with the signed URL.
            val requestBuilder = request.newBuilder()
                .removeHeader("user-Agent")
                .addHeader("user-Agent", RequestheaderUtils.getUserAgent())
                .header("Content_Type", "application/json")
                .method(request.method(), request.body())
                .url(httpUrl)
            chain.proceed(requestBuilder.build())
        }
        // retryOnConnectionFailure(true) lets OkHttp retry the request after connection failures,
        // and each of the connect, read and write timeouts is 10 seconds.
        okhttpUpload = OkHttpClient.Builder()
                .addNetworkInterceptor(loggingInterceptor)
                .addInterceptor(interceptor)
                .retryOnConnectionFailure(true)
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build()
    }


}
