/*
 * Holds id, name and parentid as non-null strings, with generated equals and copy.
 */
package com.lorlezo.lib_model.bean.personal

data class WorkCityChildData(
    val id: String,
    val name: String,
    val parentid: String
)
