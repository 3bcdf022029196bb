package com.lorlezo.lib_model.bean.find

import java.io.Serializable

/**
 * One review in the goods appraisal list.
 */
data class GoodsAppraiseNewDataItemData(
    val avatar: String,
    val nickname: String,
    val content: String
) : Serializable
