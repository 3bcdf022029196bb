/*
 * Wraps a mutable ArrayList of WorkCityData alongside code, message and time strings.
 */
package com.lorlezo.lib_model.bean.personal

import java.util.ArrayList

data class WorkCityBean(
    val code: String,
    val `data`: ArrayList<WorkCityData>,
    val message: String,
    val time: String
)
