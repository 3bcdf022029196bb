/*
 * Holds an id and a title, both nullable and mutable.
 */
package com.lorlezo.lib_model.bean.App

data class IdAndTitleBean(
    var id: String?,
    var title: String?
)
