/*
 * Holds a point's titles, answers, image and id; only s_num is mutable, and three fields may be
 * null.
 */
package com.lorlezo.lib_model.bean.comment

data class PointInfo(val answer2: String?,
                     val new_title: String?,
                     val night_title: String,
                     val night_title_answer: String,
                     val point_id: String,
                     val title_img: String,
                     var s_num: String?)
