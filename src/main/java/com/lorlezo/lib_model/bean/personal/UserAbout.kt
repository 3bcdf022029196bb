/*
 * Pairs two non-null strings, qq_name and qq_num, with generated value equality.
 */
package com.lorlezo.lib_model.bean.personal

data class UserAbout(
    val qq_name: String,
    val qq_num: String
)
