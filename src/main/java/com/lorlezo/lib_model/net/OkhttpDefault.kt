/*
 * Builds one OkHttpClient whose application interceptor rewrites each outgoing request so it
 * carries shared device, user and app fields plus an MD5 sign. GET requests get these fields
 * appended to the URL query, while any other method has its form body rebuilt. Both paths collect
 * the parameters in a TreeMap and join them in ascending key order as key=value with no
 * separators. A suffix is then appended, and the MD5 of the whole string becomes sign. The client
 * is built once in init, and isMerger is read at construction and reused for every request.
 */
package com.lorlezo.lib_model.net

import android.os.Build
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LogUtils
import com.lorlezo.lib_model.base.BaseApplication
import com.lorlezo.lib_model.help.TiKuHelper
import com.lorlezo.lib_model.util.Md5Util
import com.lorlezo.lib_model.util.SSLSocketFacltoryClient
import com.lorlezo.lib_model.util.UUID10Utils
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.lib_model.util.Util
import java.util.TreeMap
import java.util.concurrent.TimeUnit
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

class OkhttpDefault {
    /**
     * Renaming the property getter keeps it from clashing on the JVM with the explicit
     * getOkhttpDefault() below, since both would otherwise compile to the same method name.
     */
    @get:JvmName("okhttpDefaultClient")
    var okhttpDefault: OkHttpClient
    fun getOkhttpDefault() = okhttpDefault

    /**
     * This is evaluated while the instance is created, so BaseApplication.instance must already be
     * set or the !! throws.
     */
    var isMerger = Util.getAppKey(BaseApplication.instance!!.application, Util.APPKEYTYPE.IS_MERGER)

    init {
        val logging = HttpLoggingInterceptor()
        // At level NONE the network logging interceptor records nothing.
        logging.level = HttpLoggingInterceptor.Level.NONE
        // Adds the common parameters and an MD5 sign over the sorted parameters
        val interceptor = Interceptor { chain: Interceptor.Chain ->
            val request = chain.request()
            // Only the exact method "GET" takes the URL path; every other method goes to the
            // form-body path.
            val response = if (request.method() == "GET") {
                // These values are read from the caller's URL before any fields are added, so the
                // checks below see only what the caller supplied.
                val time = request.url().queryParameter("time")
                val uid = request.url().queryParameter("user_id")
                val aid = request.url().queryParameter("app_id")
                val aty = request.url().queryParameter("app_type")
                val sign = request.url().queryParameter("sign")
                val treeMap = TreeMap<String, String>()
                // addQueryParameter appends rather than replaces, so a name the caller already
                // used appears twice in the URL.
                var httpUrl = request.url()
                        .newBuilder()
                        .addQueryParameter("from_device", "1")
                        .addQueryParameter("idfa", UUID10Utils.macAddress)
                        .addQueryParameter("secret", UserUtils.secret)
                        .addQueryParameter("token", UserUtils.token)
                        .addQueryParameter("version", AppUtils.getAppVersionCode().toString())
                        .addQueryParameter("moblieinfo", Build.MODEL+":"+Build.BRAND)
                        .addQueryParameter("is_merge", isMerger)
                        .build()

                // user_id, app_type, app_id and time are added only when the caller's value is
                // missing or empty.
                if (!uid.isNullOrEmpty()) {
                } else {
                    httpUrl = httpUrl.newBuilder().addQueryParameter("user_id", UserUtils.userID).build()
                }
                if (!aty.isNullOrEmpty()) {
                } else {
                    httpUrl = httpUrl.newBuilder().addQueryParameter("app_type", TiKuHelper.getTiKuType()).build()
                }
                if (!aid.isNullOrEmpty()) {
                } else {
                    httpUrl = httpUrl.newBuilder().addQueryParameter("app_id", TiKuHelper.getAppId()).build()
                }
                if (!time.isNullOrEmpty()) {
                } else {
                    // On GET the default time is the literal "1", whereas the form path uses the
                    // current time in seconds.
                    httpUrl = httpUrl.newBuilder().addQueryParameter("time", 1.toString()).build()
                }
                // When a name repeats, the later value overwrites the earlier one in the map, so
                // only that value is signed. For a=1 and b=2 the joined string is "a=1b=2".
                for (i in 0 until httpUrl.querySize()) {
                    val key = httpUrl.queryParameterName(i)
                    val value = httpUrl.queryParameterValue(i)
                    treeMap[key] = value
                }
                val treeMapIterator = treeMap.iterator()
                var reduce = ""
                while (treeMapIterator.hasNext()) {
                    val next = treeMapIterator.next()
                    reduce += next.key + "=" + next.value
                }
                // Any sign the caller passed stays in the map, so it appears inside reduce as
                // sign=value and again as the suffix. setQueryParameter then replaces it with the
                // digest, while without one TiKuHelper.getSign() is the suffix.
                val httpUrl2 = if (sign.isNullOrEmpty()) {
                    val s = reduce + TiKuHelper.getSign()
                    httpUrl.newBuilder().addQueryParameter("sign", Md5Util.MD5Encode(s))
                            .build()
                } else {
                    val s = reduce + sign
                    httpUrl.newBuilder().setQueryParameter("sign", Md5Util.MD5Encode(s)).build()
                }
                // header() replaces any value under that exact name, while removeHeader plus
                // addHeader ensures a single user-Agent.
                val build = request.newBuilder().removeHeader("user-Agent")
                        .addHeader("user-Agent", RequestheaderUtils.userAgent)
                        .header("Content_Type", "application/json")
                        .method(request.method(), request.body())
                        .url(httpUrl2).build()
                LogUtils.d("user agent get header------>" + build.headers("user-Agent"))
                chain.proceed(build)
            } else {
                val vb = FormBody.Builder()
                // This throws when the body is null or not a FormBody, which includes any non-GET
                // request without a form body.
                val body1 = request.body() as FormBody
                var isHaveUid = 0
                var isHaveTime = 0
                var isHaveAt = 0
                var isHaveAid = 0
                var signValue = ""
                var isHaveSign = 0
                val size = body1.size()
                val treeMap = TreeMap<String, String>()
                // sign is left out of both the new body and the map, so its old value serves only
                // as the suffix. A flag is set whenever the name is present, even with an empty
                // value.
                for (i in 0 until size) {
                    if (body1.name(i) != "sign") {
                        vb.add(body1.name(i), body1.value(i))
                        treeMap[body1.name(i)] = body1.value(i)
                    }
                    if (body1.name(i) == "user_id") {
                        isHaveUid = 1
                    }
                    if (body1.name(i) == "app_id") {
                        isHaveAid = 1
                    }
                    if (body1.name(i) == "time") {
                        isHaveTime = 1
                    }
                    if (body1.name(i) == "app_type") {
                        isHaveAt = 1
                    }
                    if(body1.name(i) == "sign"){
                        isHaveSign =1
                        signValue = body1.value(i)
                    }
                }
                // The form path falls back to userIDDefault, whereas the GET path falls back to
                // userID.
                if (isHaveUid == 0) {
                    vb.add("user_id", UserUtils.userIDDefault)
                    treeMap["user_id"] = UserUtils.userIDDefault
                }
                if (isHaveTime == 0) {
                    // This converts milliseconds to whole seconds, so 5999 ms becomes "5".
                    val timeValue = (System.currentTimeMillis() / 1000).toString()
                    vb.add("time", timeValue)
                    treeMap["time"] = timeValue
                }
                if (isHaveAid == 0) {
                    vb.add("app_id", TiKuHelper.getAppId())
                    treeMap["app_id"] = TiKuHelper.getAppId()
                }
                if (isHaveAt == 0) {
                    vb.add("app_type", TiKuHelper.getTiKuType())
                    treeMap["app_type"] = TiKuHelper.getTiKuType()
                }

                // These fields are always appended after the caller's fields, so a duplicate name
                // is sent twice, while the map keeps only the value set below.
                vb.add("from_device", "1")
                vb.add("idfa", UUID10Utils.macAddress)
                vb.add("secret", UserUtils.secret)
                vb.add("token", UserUtils.token)
                vb.add("version", AppUtils.getAppVersionCode().toString())
                vb.add("moblieinfo", Build.MODEL+":"+Build.BRAND)
                vb.add("is_merge", isMerger)

                treeMap["from_device"] = "1"
                treeMap["idfa"] = UUID10Utils.macAddress
                treeMap["secret"] = UserUtils.secret
                treeMap["token"] = UserUtils.token
                treeMap["version"] = AppUtils.getAppVersionCode().toString()
                treeMap["moblieinfo"] = Build.MODEL+":"+Build.BRAND
                treeMap["is_merge"] = isMerger


                val treeMapIterator = treeMap.iterator()
                var reduce = ""
                while (treeMapIterator.hasNext()) {
                    val next = treeMapIterator.next()
                    reduce += next.key + "=" + next.value
                }

                // The suffix is the caller's original sign when present, otherwise
                // TiKuHelper.getSign().
                val s = if (isHaveSign == 0) reduce + TiKuHelper.getSign() else reduce + signValue
                vb.add("sign", Md5Util.MD5Encode(s))

                val formBody = vb.build()
                // post() sends the rebuilt body as POST whatever the original method was.
                val build = request.newBuilder().removeHeader("user-Agent")
                        .addHeader("user-Agent", RequestheaderUtils.userAgent)
                        .post(formBody).build()
                LogUtils.d("user agent post header------>" + build.header("user-Agent"))
                chain.proceed(build)
            }
            response
        }
        // The signing interceptor is an application interceptor, so it runs once per call, while
        // logging runs per network request. It uses long timeouts of 360 s to connect and 200 s to
        // read and write.
        val builder = OkHttpClient.Builder().sslSocketFactory(SSLSocketFacltoryClient.sslSocketFactory)
                .addNetworkInterceptor(logging)
                .addInterceptor(interceptor).retryOnConnectionFailure(true)
                .connectTimeout(360, TimeUnit.SECONDS)
                .readTimeout(200, TimeUnit.SECONDS)
                .writeTimeout(200, TimeUnit.SECONDS)

        // Assigning here gives the property without an initializer its value before use.
        okhttpDefault = builder.build()
    }

}
