package com.lorlezo.lib_model.bean.find

/**
 *
 * @Description:优惠券内的课程实体Bean
 */
data class CouponGoods(
    var goods_id: String?="",
    var goods_name: String?="",
    var app_type: String?="",
    var thumb: String?="",
    var cate_id: String?="",
    var is_chapter: String?="",
    var type: String?="",
    var courseType: String?="",
    var courseName:String?=""
)
