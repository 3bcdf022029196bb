/*
 * One report entry: tag id, tag name, type and ctime strings.
 */
package com.lorlezo.lib_model.bean.comment

data class ReportItemBean(val ctime: String,
                          val tags_id: String,
                          val tags_name: String,
                          val type: String)
