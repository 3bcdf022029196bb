package com.lorlezo.lib_model.bean.personal

/**
 * One hint line on the customer service page.
 */
data class CustomerHintData(
    val title: String,
    val content: String
)
