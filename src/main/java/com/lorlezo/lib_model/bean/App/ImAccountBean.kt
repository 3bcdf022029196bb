/*
 * Holds a read-only user name and password; either may be null.
 */
package com.lorlezo.lib_model.bean.App

data class ImAccountBean(
    val huanxin_user_name: String?,
    val password: String?
)
