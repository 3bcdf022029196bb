package com.lorlezo.lib_model.util

import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory

/**
 * The TLS socket factory of the HTTP clients (the platform's default trust).
 */
object SSLSocketFacltoryClient {

    @JvmField
    val sslSocketFactory: SSLSocketFactory = SSLContext.getDefault().socketFactory

    @JvmStatic
    fun getSSLSocketFactory(): SSLSocketFactory = sslSocketFactory
}
