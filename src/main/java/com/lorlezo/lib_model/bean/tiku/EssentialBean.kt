package com.lorlezo.lib_model.bean.tiku

import java.io.Serializable

/**
 * A test-centre point (essential): a fill-in title with "%s" blanks whose answers are in answer2
 * ("||"-separated), its place in cate / chapter / section, the user's and everyone's right / wrong
 * counts, and the questions linked to it (num). is_right is "1" right, "2" wrong.
 */
class EssentialBean : Serializable {
    var point_id: String = ""
    var cate_id: String? = ""
    var cate_name: String? = ""
    var chapter_id: String? = ""
    var chapter_name: String? = ""
    var section_id: String? = ""
    var section_Title: String? = ""
    var s_num: String? = ""
    var page_num: String? = ""
    var title_img: String? = ""
    var new_title: String? = ""
    var answer2: String? = ""
    var difficulty: String? = ""
    var comment_count: String? = ""
    var collect_count: String? = ""
    var right_count: String? = ""
    var wrong_count: String? = ""
    var user_right_count: String? = ""
    var user_wrong_count: String? = ""
    var user_answer: String? = ""

    @get:JvmName("getIs_right")
    @set:JvmName("setIs_right")
    var is_right: String? = ""

    @get:JvmName("getIs_coll")
    @set:JvmName("setIs_coll")
    var is_coll: String? = ""

    @get:JvmName("getIs_note")
    @set:JvmName("setIs_note")
    var is_note: String? = ""

    @get:JvmName("getIs_comment")
    @set:JvmName("setIs_comment")
    var is_comment: String? = ""

    var num: List<NumBean>? = ArrayList()

    /** Answers revealed by the "find answer" switch (not from the server). */
    @get:JvmName("isFind")
    var find: Boolean = false

    /** Self-assessed on this screen (not from the server). */
    var isRecord: Boolean = false

    /** A question linked to the point, shown as a tag with its number. */
    class NumBean : Serializable {
        var number: String? = ""
        var question_id: String? = ""
    }
}
