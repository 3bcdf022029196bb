/*
 * An OkHttp interceptor that sends each request on with its URL or form body and decrypts the
 * response. GET requests are rebuilt with the same URL. Other methods re-send their form body as a
 * POST. Both paths end in the Response.proceed extension. It decrypts 200 bodies using the same
 * AES settings, and on failure it logs and returns the raw text.
 */
package com.lorlezo.lib_model.help

import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.LogUtils
import java.net.HttpURLConnection
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Response
import okhttp3.ResponseBody

class DataEncryptInterceptorNew : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()

        if (originalRequest.method() == "GET") {
            val httpUrl: HttpUrl = originalRequest.url()
            val params = httpUrl.query()
            var userId = httpUrl.queryParameter("user_id")
            // A missing or empty user_id falls back to "0".
            if (userId == null || userId == "") {
                userId = "0"
            }
            return chain.proceed(originalRequest.newBuilder().url(httpUrl).build()).proceed()

        } else {
            // Precondition: non-GET requests must carry a FormBody, otherwise this cast throws.
            var oldFormBody: FormBody = originalRequest.body() as FormBody
            var userId = "0"
            for (i in 0 until oldFormBody.size()) {
                if(oldFormBody.name(i) == "user_id"){
                    userId = oldFormBody.value(i)
                }
            }

            // post() sets the method to POST and keeps the same form body.
            return chain.proceed(originalRequest.newBuilder()
                .post(oldFormBody)
                .build()).proceed()
        }
    }


    /**
     * 解密
     */
    private fun Response.proceed(): Response {
            // Non-200 responses are returned unchanged, with their body unread.
            if (code() == HttpURLConnection.HTTP_OK) {
                // The body is read once, outside the try, so the catch can still use the text
                // after the stream is consumed.
                val string = body()!!.string()
                try {
                    val decryptBase64AES = EncryptUtils.decryptBase64AES(
                        string.toByteArray(),
                        "YOUR_AES_KEY_16B".toByteArray(),
                        "AES/CBC/PKCS5Padding",
                        "YOUR_AES_KEY_16B".toByteArray()
                    )

                    var body = body()
                    // The consumed original body is closed before the decrypted one replaces it.
                    body!!.close()
                    val mediaType: MediaType? =
                        MediaType.parse("text/plain; charset=utf-8")
                    body = ResponseBody.create(mediaType, String(decryptBase64AES))
                    return newBuilder().body(body).build()
                }catch (e:Exception){
                    // On decryption failure, the request URL is logged and the body is rebuilt
                    // from the undecrypted text, now labelled text/plain UTF-8.
                    LogUtils.e("netlog","网络请求底层解密失败，原样返回 ${request().url()}")
                    val mediaType: MediaType? =
                        MediaType.parse("text/plain; charset=utf-8")
                    val body = ResponseBody.create(mediaType, String(string.toByteArray()))
                    return newBuilder().body(body).build()
                }

            } else {
                return this
            }
    }
}
