package com.lorlezo.lib_model.util

import java.io.File

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * AES decryption of downloaded (encrypted) video segments.
 */
object AESHelper {

    /**
     * Decrypts the file at source into target with AES/CBC/PKCS5Padding (key also the IV); returns
     * false when it fails.
     */
    @JvmStatic
    fun decryptFile(key: String, source: String, target: String): Boolean {
        return try {
            val keyBytes = key.toByteArray()
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(keyBytes, "AES"), IvParameterSpec(keyBytes))
            File(target).writeBytes(cipher.doFinal(File(source).readBytes()))
            true
        } catch (e: Exception) {
            false
        }
    }
}
