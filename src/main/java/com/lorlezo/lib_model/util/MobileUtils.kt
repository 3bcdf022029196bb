package com.lorlezo.lib_model.util

import android.os.Build

/**
 * Phone model information sent with login and register requests.
 */
object MobileUtils {

    /** "brand model Android version". */
    @JvmStatic
    fun getSystemDevice(): String = Build.BRAND + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE

    /** The phone number with the device description, as "phone|device". */
    @JvmStatic
    fun getMobileDesc(phone: String?): String = (phone ?: "") + "|" + getSystemDevice()

    /**
     * The same helpers for callers that reach them as MobileUtils.StaticParams.
     */
    object StaticParams {

        /** Phones whose player view misbehaves in the floating window. */
        @JvmStatic
        fun isStrangePhone(): Boolean = Build.MANUFACTURER.equals("vivo", true) || Build.MANUFACTURER.equals("oppo", true)

        @JvmStatic
        fun getMobileDesc(phone: String?): String = MobileUtils.getMobileDesc(phone)
    }
}
