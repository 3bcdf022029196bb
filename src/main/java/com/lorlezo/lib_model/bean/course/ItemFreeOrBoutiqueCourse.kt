/*
 * Holds one course listing item as plain data. Every property is a nullable String or List whose
 * default is an empty string or empty ArrayList, so a no-argument instance can be built and unset
 * fields stay non-null unless null is passed or assigned. Yes/no values such as is_pay, is_unlock
 * and is_on_air are kept as strings.
 */
package com.lorlezo.lib_model.bean.course

/**
 * As a data class, equals, hashCode and copy cover every constructor property, including both
 * lists. All properties are var, so changing one after the object is placed in a hash-based
 * collection changes its hash.
 */
data class ItemFreeOrBoutiqueCourse constructor(
    var goods_id: String? ="",                  //商品ID
    var goods_name: String? ="" ,   //商品名字
    var sale: String? ="" ,
    var price_range: String? ="" ,         //售价
    var price_discount_range: String? ="" ,
    var discount_range: String? ="" ,
    var media_id: String? ="", //视频ID
    var cate_title: String? ="",
    var is_chapter: String? ="", // 是否章节课程
    var app_type: String? ="",    //商品类型
    var service_id: String? ="",
    var is_pay: String? ="",          //是否购买
    var is_unlock: String? ="",       //是否解锁
    var tags_str: String? ="",
    var teacher_img: List<String>? =ArrayList<String>(),
    var free_num: String? ="",   //免费包含课件个数
    var live_is_make: String? ="",
    var rooms_id: String? ="",        //直播间id
    var is_on_air: String? ="", //是否直播
    var live_star_time: String? ="",  //直播开始时间
    var live_end_time: String? ="",       //直播结束时间
    var class_hour: String? ="",
    var hour_num_count: String? ="",
    var unlock_type: String? ="" ,

    var praise_title_a: String? ="",
    var praise_title_b: String? ="",
    var unlock_img: String? ="",
    var teacher: List<String>? =ArrayList<String>(), //老师名字
    var cate_id: String? ="", //科目id
    var category_id: String? ="",
    var lesson_id: String? ="",
    var chat_id: String? ="",
    var is_see: String? = ""
)
