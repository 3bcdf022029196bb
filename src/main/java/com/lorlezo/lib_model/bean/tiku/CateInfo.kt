package com.lorlezo.lib_model.bean.tiku

import java.io.Serializable

/**
 * One group of mock-exam papers: its title and the papers in it.
 */
data class CateInfo(
        var cate_title: String,
        var sheet_list: List<SheetInfoNewBean>
) : Serializable
