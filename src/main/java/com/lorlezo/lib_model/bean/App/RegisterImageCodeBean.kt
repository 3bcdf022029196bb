/*
 * Pairs a non-null code string with a non-null verify string.
 */
package com.lorlezo.lib_model.bean.App

data class RegisterImageCodeBean(
    var code: String,
    var verify: String
)
