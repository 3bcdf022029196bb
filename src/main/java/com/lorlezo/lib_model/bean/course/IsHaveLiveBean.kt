/*
 * Wraps one required is_live value, stored as a string with no default.
 */
package com.lorlezo.lib_model.bean.course

data class IsHaveLiveBean(
        var is_live: String
)
