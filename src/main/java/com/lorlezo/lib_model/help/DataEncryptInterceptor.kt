/*
 * An OkHttp interceptor that AES-encrypts outgoing parameters and decrypts response bodies. For
 * GET, the query string is encrypted and the URL is rebuilt with only ceb816 and user_id. For a
 * form body, the fields are sorted by name and turned into JSON, then replaced by the same two
 * fields. Every response then goes through proceed, which turns a 200 body into decrypted plain
 * text. Any encryption failure sends the request as it was.
 */
package com.lorlezo.lib_model.help

import com.blankj.utilcode.util.EncryptUtils
import com.google.gson.Gson
import java.net.HttpURLConnection
import java.util.TreeMap
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Response
import okhttp3.ResponseBody

class DataEncryptInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        var originalRequest = chain.request()

        if (originalRequest.method() == "GET") {
            var httpUrl: HttpUrl = originalRequest.url()
            var params = httpUrl.query()
            var userId = httpUrl.queryParameter("user_id")
            // A missing or empty user_id becomes "0", so a rebuilt URL always carries a user_id.
            if (userId == null || userId == "") {
                userId = "0"
            }
            if (params != null) {
                try {
                    // The raw, still-encoded query string, for example "a=1&user_id=7", is
                    // encrypted as one block and returned as Base64 bytes.
                    val encryptAES2Base64 = EncryptUtils.encryptAES2Base64(
                        params.toByteArray(),
                        "YOUR_AES_KEY_16B".toByteArray(),
                        "AES/CBC/PKCS5Padding",
                        "YOUR_AES_KEY_16B".toByteArray()
                    )
                    val url = httpUrl.url().toString()
                    // The URL is rebuilt only when text follows "?". Just the part before it is
                    // kept, so every original query parameter is replaced by ceb816 plus user_id.
                    if (url.contains("?") && url?.split("?")?.size!! > 1) {
                        httpUrl = HttpUrl.get(url?.split("?")?.get(0)!!)
                        httpUrl = (httpUrl.newBuilder()
                            .addQueryParameter("ceb816", String(encryptAES2Base64))
                            .addQueryParameter("user_id", userId)
                            .build())
                    }


                } catch (e: Exception) {
                    // httpUrl still holds the original URL here, so the request goes out
                    // unencrypted.
                    e.printStackTrace()
                }
            }
            originalRequest = originalRequest.newBuilder().url(httpUrl).build()
            val response = chain.proceed(originalRequest)
            return proceed(response)

        } else {
            val body = originalRequest.body()
            // Requests with no body or a non-form body are sent unchanged, but their responses are
            // still decrypted.
            if (body !is FormBody) return proceed(chain.proceed(originalRequest))
            var oldFormBody: FormBody = body
            var userId = "0"
            // If user_id appears more than once, the last value wins.
            for (i in 0 until oldFormBody.size()) {
                if (oldFormBody.name(i) == "user_id") {
                    userId = oldFormBody.value(i)
                }
            }
            val newFormBody: FormBody = try {
                val formBody = FormBody.Builder()
                // TreeMap sorts by name, so b=2,a=1 becomes {"a":"1","b":"2"}. A repeated name
                // keeps only its last value.
                val treeMap = TreeMap<String, String>()
                for (i in 0 until oldFormBody.size()) {
                    treeMap[oldFormBody.name(i)] = oldFormBody.value(i)
                }
                val json = Gson().toJson(treeMap).toByteArray()
                val encryptAES2Base64 = EncryptUtils.encryptAES2Base64(
                    json,
                    "YOUR_AES_KEY_16B".toByteArray(), "AES/CBC/PKCS5Padding", "YOUR_AES_KEY_16B".toByteArray()
                )
                formBody.add("ceb816", String(encryptAES2Base64))
                formBody.add("user_id", userId)
                formBody.build()
            } catch (e: Exception) {
                e.printStackTrace()
                // On failure, the original form body is sent unencrypted.
                oldFormBody
            }
            // The original method is kept while the body is swapped.
            originalRequest = originalRequest.newBuilder()
                .method(originalRequest.method(), newFormBody)
                .build()
            val response = chain.proceed(originalRequest)
            return proceed(response)
        }
    }


    /**
     * Only HTTP 200 bodies are decrypted. Any other code returns the response untouched with its
     * body unread.
     */
    private fun proceed(response: Response): Response {
        var raw: String? = null
        try {
            if (response.code() == HttpURLConnection.HTTP_OK) {
                // string() consumes the body stream, so raw keeps the text for the fallback path.
                val string = response.body()!!.string();
                raw = string
                val decryptBase64AES = EncryptUtils.decryptBase64AES(
                    string.toByteArray(),
                    "YOUR_AES_KEY_16B".toByteArray(),
                    "AES/CBC/PKCS5Padding",
                    "YOUR_AES_KEY_16B".toByteArray()
                )

                var body = response.body()
                // The consumed original body is closed before it is replaced.
                body!!.close()


                val mediaType: MediaType? = MediaType.parse("text/plain; charset=utf-8")
                // The new body is always labelled text/plain UTF-8, whatever the server sent.
                body = ResponseBody.create(mediaType, String(decryptBase64AES))
                return response.newBuilder().body(body).build()
            } else {
                return response
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // If decryption failed after reading, the stream is already spent, so the body is
            // rebuilt from raw with the original content type. If reading itself failed, raw is
            // null and the response is returned as is.
            if (raw != null) {
                return response.newBuilder()
                    .body(ResponseBody.create(response.body()?.contentType(), raw))
                    .build()
            }
            return response
        }
    }
}
