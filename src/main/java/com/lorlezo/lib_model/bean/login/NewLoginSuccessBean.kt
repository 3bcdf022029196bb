/*
 * Every field is nullable and mutable; Java serialization also needs each ItemUserData in list to
 * be Serializable.
 */
package com.lorlezo.lib_model.bean.login

import java.io.Serializable

data class NewLoginSuccessBean(
        var app_id: String?,
        var app_type: String?,
        var is_new_user: String?,
        var is_have_password: String?,
        var list: List<ItemUserData>?
) : Serializable
