/*
 * Produces a User-Agent for HTTP headers, taking the WebView default where possible and falling
 * back to the http.agent system property, then escaping characters a header cannot carry.
 */
package com.lorlezo.lib_model.net

import android.os.Build
import android.webkit.WebSettings
import com.lorlezo.lib_model.base.BaseApplication

/**
 *   描述    : 请求头的工具类
 */
object RequestheaderUtils {

    /**
     * Renamed getter avoids a JVM clash with getUserAgent(); each read recomputes the value.
     */
    @get:JvmName("userAgentValue")
    val userAgent get() = getUserAgent()
    fun getUserAgent(): String {
        var userAgent = ""
        userAgent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                userAgent = WebSettings.getDefaultUserAgent(BaseApplication.context())
            } catch (e: Exception) {
                userAgent =System.getProperty("http.agent")
            }
            userAgent.toString()
        } else {
            userAgent =System.getProperty("http.agent")
            userAgent.toString()
        }
        val sb = StringBuffer()
        for (i in 0 until userAgent.length) {
            val c = userAgent[i]
            if (c <= '\u001f' || c >= '\u007f') {
                sb.append(String.format("\\u%04x", c.toInt()))
            } else {
                sb.append(c)
            }
        }
        return sb.toString()
    }
}
