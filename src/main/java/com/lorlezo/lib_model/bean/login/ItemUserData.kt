/*
 * Pairs a nullable app_id with nullable LoginSuccessData and implements java.io.Serializable.
 */
package com.lorlezo.lib_model.bean.login

import java.io.Serializable

data class ItemUserData(
    var app_id: String?,
    var info: LoginSuccessData?
):Serializable
