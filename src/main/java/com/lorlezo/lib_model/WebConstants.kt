package com.lorlezo.lib_model

import com.lorlezo.lib_model.help.TiKuHelper

/**
 * Base URLs of the HTTP API. All of them come from settings (Java system properties): "lorlezo.server"
 * for every host, or "lorlezo.server.<name>" for one host; the default is a server on this machine.
 */
object WebConstants {

    private val SERVER: String = System.getProperty("lorlezo.server", "http://127.0.0.1:8642/")!!

    private fun host(name: String): String = System.getProperty("lorlezo.server.$name", SERVER)!!

    // main question-bank API
    val BASE_URL: String = host("base")

    // online question bank
    val NEW_BASE_URL: String = host("tiku")

    // forum circle
    val CIRCLE_URL: String = host("circle")

    // courses, live and community
    val IM_URL: String = host("im")

    // shop and payment
    val PAY_URL: String = host("pay")

    // user accounts
    val USER_URL: String = host("user")

    /**
     * Base URL of the current question bank, or BASE_URL when the bank has none.
     */
    val baseUrl: String
        get() = TiKuHelper.baseUrl.ifEmpty { BASE_URL }
}
