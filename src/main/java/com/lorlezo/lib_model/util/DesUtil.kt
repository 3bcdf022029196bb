package com.lorlezo.lib_model.util

import android.util.Base64

import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESKeySpec

/**
 * DES decryption of Base64 text sent by the server (e.g. the ad video URL of a course video).
 */
object DesUtil {

    /**
     * Decrypts with DES/ECB/PKCS5Padding; text that does not decrypt is returned unchanged.
     */
    @JvmStatic
    fun decode(key: String, data: String?): String {
        if (data.isNullOrEmpty()) return ""
        return try {
            val secretKey = SecretKeyFactory.getInstance("DES").generateSecret(DESKeySpec(key.toByteArray()))
            val cipher = Cipher.getInstance("DES/ECB/PKCS5Padding")
            cipher.init(Cipher.DECRYPT_MODE, secretKey)
            String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)))
        } catch (e: Exception) {
            data
        }
    }
}
