/*
 * Holds one flat record of twenty-two text properties as a Kotlin data class, so equality,
 * hashing, copy and toString are generated from all of them.
 */
package com.lorlezo.lib_model.bean.course

 /**
  * Every property is a mutable nullable String with a default, so the class can be built with no
  * arguments; any numeric or flag-like value stays as text, and callers must parse it and handle
  * null.
  */
 data class CateIdInfo (

     var id:String?="",
     var title:String?="",
     var app_type:String?="",
     var img_url:String?="",
     var teacher:String?="",
     var is_chapter:String?="",
     var is_pay:String?="",
     var unlock_type:String?="",
     var service_id:String?="",
     var free_num:String?="",
     var unlock_wx_time:String?="",
     var unlock_wx_num:String?="",
     var unlock_img:String?="",
     var unlock_invite_num:String?="",
     var invite_url:String?="",
     var is_unlock:String?="",
     var unlock_invite_title:String?="",
     var unlock_invite_head:String?="",
     var invite_num:String?="",
     var unlock_share_url:String?="",
     var praise_title_a:String?="",
     var praise_title_b:String?=""


 )
