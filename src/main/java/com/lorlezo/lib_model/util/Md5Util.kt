/*
 * MD5 of the text's UTF-8 bytes as 32 lower-case hex digits; null counts as empty text.
 */
package com.lorlezo.lib_model.util

import java.security.MessageDigest

/**
 * MD5 digests as lower-case hex text (request signs, push alias).
 */
object Md5Util {

    @JvmStatic
    fun MD5Encode(text: String?): String {
        val digest = MessageDigest.getInstance("MD5").digest((text ?: "").toByteArray(Charsets.UTF_8))
        val sb = StringBuilder()
        for (b in digest) {
            // The mask turns a negative byte into 0..255, so -1 prints as ff.
            sb.append(String.format("%02x", b.toInt() and 0xff))
        }
        return sb.toString()
    }

    @JvmStatic
    fun getStringMD5(text: String?): String = MD5Encode(text)
}
