package com.lorlezo.lib_model.bean.find

import com.lorlezo.lib_model.bean.tiku.ItemSheetQuestionDetailsBean

import java.util.ArrayList

/**
 * 做题报告数据
 */
data class StatisticsQType(
        var acc_rate:String = "0",
        var chapter_id:String = "0",
        var list:ArrayList<ItemSheetQuestionDetailsBean> = arrayListOf(),
        var n_key:String = "0",
        var q_num:String = "0",
        var r_key:String = "0",
        var score_num:String = "0",
        var title:String = "0",
        var w_key:String = "0"
)
