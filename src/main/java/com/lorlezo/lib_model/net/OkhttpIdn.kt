/*
 * Builds an OkHttpClient whose one application interceptor signs requests in the same way as the
 * other client here, but with fixed app_id and salt strings in place of TiKuHelper values and with
 * no is_merge field. GET fields go into the query string and other methods into a rebuilt form. In
 * both branches every field is sorted by name in a TreeMap, joined as key=value, followed by the
 * salt and hashed with MD5. Connections use the SSL socket factory from SSLSocketFacltoryClient,
 * debug builds log full bodies, and construction reads BaseApplication.instance with !!.
 */
package com.lorlezo.lib_model.net

import com.lorlezo.lib_model.base.BaseApplication
import com.lorlezo.lib_model.util.Md5Util
import com.lorlezo.lib_model.util.SSLSocketFacltoryClient
import com.lorlezo.lib_model.util.UUID10Utils
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.lib_model.util.Util
import com.blankj.utilcode.util.AppUtils
import com.lorlezo.lib_model.help.TiKuHelper
import android.os.Build
import java.io.IOException
import java.util.TreeMap
import java.util.concurrent.TimeUnit
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

class OkhttpIdn {

    /**
     * Renamed for the same reason as in the other client: the explicit getOkhttpDefault() below
     * would clash with the default getter name.
     */
    @get:JvmName("okhttpDefaultClient")
    var okhttpDefault: OkHttpClient
    fun getOkhttpDefault() = okhttpDefault
    var isMerger: String = Util.getAppKey(BaseApplication.instance!!.application, Util.APPKEYTYPE.IS_MERGER)

    init {
        val logInterceptor = HttpLoggingInterceptor()
        // BODY logs headers plus full request and response bodies in debug builds; release builds
        // log nothing.
        logInterceptor.setLevel(if (AppUtils.isAppDebug()) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE)

        val loginInterceptor = object : Interceptor {
            @Throws(IOException::class)
            override fun intercept(chain: Interceptor.Chain): Response {
                val request = chain.request()
                val isGet = "GET".equals(request.method())
                // These presence flags are used only by the form branch; the GET branch tests the
                // query values themselves.
                var isAppTypeExist = false
                var isAppExits = false
                var isUserExits = false
                var isTimeExits = false
                // Every method other than GET goes to the form branch, which needs a FormBody.
                if (isGet) {
                    var time = request.url().queryParameter("time")
                    var userID = request.url().queryParameter("user_id")
                    var appID = request.url().queryParameter("app_id")
                    var appType = request.url().queryParameter("app_type")
                    // Unlike the other client, no is_merge parameter is added here, so it is
                    // neither sent nor signed.
                    var url = request.url().newBuilder()
                            .addQueryParameter("from_device", "1")
                            .addQueryParameter("idfa", UUID10Utils.getMacAddress())
                            .addQueryParameter("secret", UserUtils.secret)
                            .addQueryParameter("token", UserUtils.token)
                            .addQueryParameter("version", AppUtils.getAppVersionCode().toString())
                            .addQueryParameter("moblieinfo", Build.MODEL + ":" + Build.BRAND)
                            .build()
                    // Defaults are added only when the caller left the field missing or empty.
                    if (userID.isNullOrEmpty()) {
                        url = url.newBuilder().addQueryParameter("user_id", UserUtils.userID).build()
                    }
                    if (appType.isNullOrEmpty()) {
                        url = url.newBuilder().addQueryParameter("app_type", TiKuHelper.tiKuType).build()
                    }
                    if (appID.isNullOrEmpty()) {
                        // The same fixed app_id string is used in the form branch, so both methods
                        // sign identical values.
                        url = url.newBuilder().addQueryParameter("app_id", "YOUR_APP_ID").build()
                    }
                    if (time.isNullOrEmpty()) {
                        // A GET with no time gets the constant "1"; the form branch uses the clock
                        // instead.
                        url = url.newBuilder().addQueryParameter("time", "1").build()
                    }
                    var sortPostBody: TreeMap<String, String> = TreeMap()
                    val size = url.querySize()
                    // Every query name goes into the map with no exception for sign; a repeated
                    // name keeps its last value.
                    for (i in 0 until size) {
                        sortPostBody[url.queryParameterName(i)] = url.queryParameterValue(i)
                    }
                    var sb: StringBuilder = StringBuilder()
                    for ((key, value) in sortPostBody) {
                        sb.append(key + "=" + value)
                    }
                    // The sign is the MD5 of the sorted key=value pairs followed by the salt
                    sb.append("YOUR_SIGN_SALT")
                    // The hash is appended after all other parameters, so it is the last query
                    // parameter.
                    url = url.newBuilder().addQueryParameter("sign", Md5Util.MD5Encode(sb.toString())).build()
                    // Removing before adding leaves exactly one user-Agent header, from
                    // RequestheaderUtils.
                    val getRequest = request.newBuilder()
                            .removeHeader("user-Agent")
                            .addHeader("user-Agent", RequestheaderUtils.userAgent)
                            .header("Content_Type", "application/json")
                            .method(request.method(), request.body())
                            .url(url)
                            .build()
                    return chain.proceed(getRequest)
                } else {
                    // The cast throws when the body is null or is not a FormBody.
                    val formBody = request.body() as FormBody
                    val builderNew = FormBody.Builder()
                    val bodySize = formBody.size()
                    var sb: StringBuilder = StringBuilder()
                    var sortPostBody: TreeMap<String, String> = TreeMap()
                    for (i in 0 until bodySize) {
                        // Every caller field is copied to the new form unchanged and also goes
                        // into the hashed map.
                        builderNew.add(formBody.name(i), formBody.value(i))
                        sortPostBody[formBody.name(i)] = formBody.value(i)
                        if (formBody.name(i) == "user_id") {
                            isUserExits = true
                        }
                        if (formBody.name(i) == "app_id") {
                            isAppExits = true
                        }
                        if (formBody.name(i) == "time") {
                            isTimeExits = true
                        }
                        if (formBody.name(i) == "app_type") {
                            isAppTypeExist = true
                        }
                    }
                    // Defaults are added only for fields absent from the form; a field sent with
                    // an empty value counts as present.
                    if (!isUserExits) {
                        builderNew.add("user_id", UserUtils.userIDDefault)
                        sortPostBody.put("user_id", UserUtils.userIDDefault)
                    }
                    if (!isTimeExits) {
                        // Unix seconds by integer division: 12345678 ms becomes "12345".
                        val timeNow = (System.currentTimeMillis() / 1000).toString()
                        builderNew.add("time", timeNow)
                        sortPostBody["time"] = timeNow
                    }
                    if (!isAppExits) {
                        builderNew.add("app_id", "YOUR_APP_ID")
                        sortPostBody["app_id"] = "YOUR_APP_ID"
                    }
                    if (!isAppTypeExist) {
                        builderNew.add("app_type", TiKuHelper.tiKuType)
                        sortPostBody["app_type"] = TiKuHelper.tiKuType
                    }
                    // Added unconditionally; builderNew and sortPostBody must get identical
                    // values, because the sign is computed from sortPostBody alone.
                    builderNew.add("from_device", "1")
                    builderNew.add("idfa", UUID10Utils.getMacAddress())
                    builderNew.add("secret", UserUtils.secret)
                    builderNew.add("token", UserUtils.token)
                    builderNew.add("version", AppUtils.getAppVersionCode().toString())
                    builderNew.add("moblieinfo", Build.MODEL + ":" + Build.BRAND)
                    sortPostBody.put("from_device", "1")
                    sortPostBody["idfa"] = UUID10Utils.getMacAddress()
                    sortPostBody["secret"] = UserUtils.secret
                    sortPostBody["token"] = UserUtils.token
                    sortPostBody["version"] = AppUtils.getAppVersionCode().toString()
                    sortPostBody["moblieinfo"] = Build.MODEL + ":" + Build.BRAND
                    for ((key, value) in sortPostBody) {
                        sb.append(key + "=" + value)
                    }
                    // The hashed text is every pair in name order followed directly by the salt,
                    // so pairs a=1 and b=2 alone would give "a=1b=2" plus the salt.
                    sb.append("YOUR_SIGN_SALT")
                    builderNew.add("sign", Md5Util.MD5Encode(sb.toString()))
                    val signedBody = builderNew.build()
                    val requestV = request.newBuilder()
                            .removeHeader("user-Agent")
                            .addHeader("user-Agent", RequestheaderUtils.userAgent)
                            .post(signedBody)
                            .build()
                    // The signed form replaces the original body, and post() sets the method to
                    // POST whatever the caller used.
                    return chain.proceed(requestV)
                }
            }
        }

        // This interceptor is the only one that changes requests; the logger is a network
        // interceptor, and all timeouts are in seconds.
        okhttpDefault = OkHttpClient.Builder()
                .addNetworkInterceptor(logInterceptor)
                .addInterceptor(loginInterceptor)
                .retryOnConnectionFailure(true)
                .sslSocketFactory(SSLSocketFacltoryClient.getSSLSocketFactory())
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS).build()
    }
}
