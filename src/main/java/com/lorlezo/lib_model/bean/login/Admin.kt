/*
 * Immutable holder for one comment string, compared by value as a data class.
 */
package com.lorlezo.lib_model.bean.login

data class Admin(
    val comment: String
)
