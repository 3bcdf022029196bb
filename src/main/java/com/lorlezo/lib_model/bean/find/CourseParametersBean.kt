/*
 * Carries one non-null course parameter string in a Serializable data class.
 */
package com.lorlezo.lib_model.bean.find

import java.io.Serializable

data class CourseParametersBean(
    val parameter: String
):Serializable
