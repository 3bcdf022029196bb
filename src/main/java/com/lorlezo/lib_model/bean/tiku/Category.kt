package com.lorlezo.lib_model.bean.tiku

import java.io.Serializable

/**
 * A category inside a bank group, with the banks it offers.
 */
data class Category(
        var name: String = "",
        var cate_list: ArrayList<CateBean> = ArrayList()
) : Serializable {

    /**
     * One question bank as the server describes it: its type, urls, signing data and the options
     * copied into the local TiKuBean.
     */
    data class CateBean(
            var name: String = "",
            var shorter_name: String = "",
            var app_type: String = "",
            var app_id: String = "",
            var sign_string: String = "",
            var formal_url: String = "",
            var test_url: String = "",
            var question_tab: ArrayList<QuestionTab> = ArrayList(),
            var user_profile: ArrayList<String> = ArrayList(),
            var recovery: String = "",
            var restoren: String = "",
            var download_question_url: String = "",
            var download_case_question_url: String = "",
            var is_forum: String = "",
            var is_chapter_year: String = "",
            var is_case_vod: String = "",
            var case_type: String = "",
            var rand_question_type: Any? = null,
            var rand_question_num: ArrayList<String> = ArrayList(),
            var rand_question_year: ArrayList<String> = ArrayList(),
            var is_rand_question_type: String = "",
            var is_kaoyan: String = "",
            var source_title: String = ""
    ) : Serializable
}
