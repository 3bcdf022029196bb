package com.lorlezo.lib_model.bean.course

/**
 * A row of the vertical live list grouped by date; the rows are the live lessons themselves.
 */
typealias ItemCourseLiveSection = ItemCourseLiveDate
