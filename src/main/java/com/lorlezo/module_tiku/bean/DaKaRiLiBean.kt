/*
 * A data holder with a nullable title and two nullable lists of date strings.
 */
package com.lorlezo.module_tiku.bean

data class DaKaRiLiBean(
    val title: String?,
    val alreadyDateList: List<String>?,
    val giftDateList: List<String>?
)
