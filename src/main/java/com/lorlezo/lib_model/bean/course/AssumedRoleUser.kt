/*
 * Plain data holder with two nullable string properties.
 */
package com.lorlezo.lib_model.bean.course

/**
 * Empty-string defaults allow construction with no arguments; null remains assignable.
 */
data class AssumedRoleUser( var Arn: String? = "", var AssumedRoleId: String? = "")
