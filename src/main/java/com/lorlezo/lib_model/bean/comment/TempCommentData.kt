/*
 * Holds a comment's ids, content, image URL, location and user fields, all mutable, and is
 * Serializable.
 */
package com.lorlezo.lib_model.bean.comment

import java.io.Serializable

class TempCommentData(var question_id: String?,
                      var comment_id: String,
                      var to_user_id: String,
                      var content: String,
                      var img_url: String,
                      var province: String,
                      var city: String,
                      var xian: String,
                      var user_id: String,
                      var nickname: String,
                      var sheet_id: String? = "") : Serializable
