/*
 * Mutable record of an id, type and name, all non-null strings.
 */
package com.lorlezo.lib_model.bean.login

data class MajorData(
        var id: String,
        var type: String,
        var name: String
)
