/*
 * Holds app update fields as mutable strings, each defaulting to empty.
 */
package com.lorlezo.lib_model.bean.App

data class UpdateAppBean(
        var isupdate:String="",
        var version:String="",
        var version_name:String="",
        var version_downurl:String="",
        var version_content:String=""
)
