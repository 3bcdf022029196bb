/*
 * Pairs a nullable questionId with a haveComment flag, false by default.
 */
package com.lorlezo.lib_model.Event

data class TestCenterHaveMyComment(var questionId: String? = "", var haveComment: Boolean = false)
