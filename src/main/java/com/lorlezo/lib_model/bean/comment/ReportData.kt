/*
 * Groups the report items with a new_time string; neither may be null.
 */
package com.lorlezo.lib_model.bean.comment

data class ReportData(val list: List<ReportItemBean>,
                           val new_time: String)
