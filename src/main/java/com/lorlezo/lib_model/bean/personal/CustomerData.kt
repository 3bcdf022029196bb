/*
 * Holds a content string and its list of CustomerHintData entries.
 */
package com.lorlezo.lib_model.bean.personal

data class CustomerData(
    val content: String,
    val list: List<CustomerHintData>
)
