/*
 * Immutable course home tab entry holding id, title and category type strings.
 */
package com.lorlezo.lib_model.bean.course

data class CourseHomeTabBean(val id: String, val title: String, val category_type: String)
