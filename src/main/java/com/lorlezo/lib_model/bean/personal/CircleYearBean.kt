/*
 * Pairs a date string with the PersonalHomePageBean that belongs to that date.
 */
package com.lorlezo.lib_model.bean.personal

import com.lorlezo.lib_model.bean.Forum.PersonalHomePageBean

data class CircleYearBean(val date: String, val field: PersonalHomePageBean)
