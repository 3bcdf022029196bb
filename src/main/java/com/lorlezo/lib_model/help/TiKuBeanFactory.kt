package com.lorlezo.lib_model.help

import com.lorlezo.lib_model.WebConstants
import com.lorlezo.lib_model.bean.tiku.QuestionTab
import com.lorlezo.lib_model.bean.tiku.TiKuBean

/**
 * The question banks built into the app; more banks are added from the server's bank list.
 */
object TiKuBeanFactory {

    val tiKuArray: ArrayList<TiKuBean> = arrayListOf(defaultTiKu())

    // the default bank (postgraduate exam, "Zhuanshuo") on the main server
    private fun defaultTiKu(): TiKuBean {
        val bean = TiKuBean()
        bean.appType = "Zhuanshuo"
        bean.appRandomType = "Zhuanshuo"
        bean.appId = "1"
        bean.baseUrl = WebConstants.BASE_URL
        bean.tempBaseUrl = WebConstants.BASE_URL
        bean.sign = ""
        bean.hxServiceId = ""
        bean.desPhoneKey = ""
        bean.tiKuName = "考研西综"
        bean.shorter_name = "西综"
        bean.sectionName = "考研"
        bean.groupName = "考研"
        bean.recovery = ""
        bean.restoren = ""
        bean.download_question_url = ""
        bean.download_case_question_url = ""
        bean.is_forum = "1"
        bean.is_chapter_year = "0"
        bean.is_case_vod = "0"
        bean.case_type = ""
        bean.is_rand_question_type = "0"
        bean.is_kaoyan = "1"
        bean.source = ""
        bean.rand_question_type_key = ""
        bean.enable = true
        // its practice tabs until the server's bank list replaces them
        bean.tabListNew = arrayListOf(
            QuestionTab("year_list", "历年真题", "1"),
            QuestionTab("chapter_list", "章节练习", "1"),
            QuestionTab("daily_question", "每日一练", "1"),
            QuestionTab("rand_question", "随机练习", "1")
        )
        bean.editInfoList = ArrayList()
        bean.perfectInfoList = ArrayList()
        bean.rand_question_num = ArrayList()
        bean.rand_question_year = ArrayList()
        bean.rand_question_type_value = ArrayList()
        return bean
    }
}
