package com.lorlezo.lib_model.bean.tiku

import java.io.Serializable

/**
 * A group of question banks (e.g. "nursing"), holding its categories; each category lists its banks.
 */
data class TiKuGroupBean(
        var category: ArrayList<Category> = ArrayList(),
        var id: String = "",
        var name: String = ""
) : Serializable
