package com.lorlezo.lib_model.bean.find

import com.lorlezo.lib_model.bean.tiku.ItemSheetQuestionDetailsBean

import java.util.ArrayList

/**
 * 做题报告数据
 */
data class StatisticsQuestion(
        var no_count:String = "",
        var q_type:ArrayList<StatisticsQType> = arrayListOf(),
        var question_num:String = "0",
        var right_count:String = "0",
        var right_percent:String = "0",
        var score_number:String = "0",
        var title:String = "0",
        var type_id:String = "0",
        var wrong_count:String = "0",
        var list:ArrayList<ItemSheetQuestionDetailsBean> = arrayListOf()
)
