/*
 * Builds a device identifier from the hardware address of the wlan0 network interface, formatted
 * as colon-separated upper-case hex. Fixed strings are returned instead when the privacy policy
 * has not been accepted, when no wlan0 interface exists, or when the lookup throws.
 */
package com.lorlezo.lib_model.util

import android.annotation.SuppressLint

import java.net.NetworkInterface
import java.util.Collections

object UUID10Utils {
    /***
     * 获取uuid
     */
    @get:JvmName("macAddressValue")
    val macAddress get() = getMacAddress()
    @SuppressLint("HardwareIds")
    fun getMacAddress(): String{
        try {
            if (!Util.userAgreePrivacyPolicy){
                //没有同意隐私条例的情况
                return "123456789000000000"
            }
            val all =  Collections.list(NetworkInterface.getNetworkInterfaces())
            for (nif in all) {
                if (!nif.name .equals ("wlan0") ) continue
                // An interface with no hardware address returns an empty string right away, not
                // the fallback at the end.
                val macBytes: ByteArray = nif.getHardwareAddress() ?: return ""
                val res1:StringBuilder = StringBuilder ()
                for (b in macBytes) {
                    // Each byte becomes two hex digits plus a colon; bytes 0x0A and 0xFF give
                    // "0A:FF:", and the trailing colon is then removed to give "0A:FF".
                    res1.append(String.format("%02X:", b) )
                }
                if (res1.length > 0) {
                    res1.deleteCharAt(res1.length - 1)
                }
                return res1.toString()
            }
        } catch (e: Exception) {
        }
        return "02:00:00:00:00:00"
    }
}
