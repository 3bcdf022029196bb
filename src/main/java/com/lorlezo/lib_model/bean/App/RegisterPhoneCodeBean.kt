/*
 * Wraps a single non-null, mutable string field named data.
 */
package com.lorlezo.lib_model.bean.App

data class RegisterPhoneCodeBean(
    var data: String
)
