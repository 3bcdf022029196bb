/*
 * Holds a comment list whose entries are untyped, stored as Any.
 */
package com.lorlezo.lib_model.bean.login

data class LoginBan(
        val comment: List<Any>
)
