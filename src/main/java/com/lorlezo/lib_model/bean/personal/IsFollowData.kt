/*
 * Holds one is_follow String, which can change later because it is a var.
 */
package com.lorlezo.lib_model.bean.personal

data class IsFollowData(var is_follow: String)
