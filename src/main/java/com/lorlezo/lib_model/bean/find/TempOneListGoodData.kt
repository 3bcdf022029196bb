/*
 * Holds one goods record as an immutable-by-default data class: text fields, banner and video
 * lists, nested comment, rule and recommendation lists, and sharing fields.
 */
package com.lorlezo.lib_model.bean.find

/**
 * Every parameter except expiration, instructions and propertyIds lacks a default, so each
 * construction must pass them; those three default to an empty string or a fresh empty list.
 * hour_num_count and course_catalogue may be null yet still must be given. The var fields can be
 * reassigned, and MutableList fields can be changed in place through any shared reference.
 * Generated equals, hashCode and copy cover all fields, and copy shares the same list instances.
 */
data class TempOneListGoodData(
        val alert_content: String,
        val alert_title: String,
        val cate_label_str: String,
        val comment_count: String,
        val comment_list: List<CommentItem>,
        val content_img_url: List<String>,
        val coupon: String,
        val coupon_val: String,
        val discount_range: String,
        val end_str: String,
        val free_web_url: String,
        val goods_code_discount: String,
        val goods_h5_url: String,
        val goods_id: String,
        val goods_info_id: String,
        val goods_name: String,
        val goods_rebate_mony: String,
        val grounp_rule: MutableList<GrounpRule>,
        val grounp_rule_str: String?,
        val img: MutableList<GoodsDetailBannerData>,
        val intro: String,
        val is_code: String,
        val is_coupon: String,
        val label_set: MutableList<String>,
        val one_list: List<GoodsOneItemData>,
        val price_discount_range: String,
        val price_range: String,
        val recommend_list: MutableList<Recommend>,
        val sale: String,
        val sel_info: String,
        val service_type: String,
        val share_content: String,
        val share_head: String,
        val share_title: String,
        val share_type: Int,
        val share_url: String,
        val thumb_url: String,
        val type: String,
        val valid_date: String,
        val valid_time: String,
        val video: MutableList<GoodsDetailBannerData>,
        val offline_coupons: String,
        val fee_rule_label: MutableList<FeeRuleData>,
        val goods_desc: String,
        val common_problem: MutableList<String>,
        val label_imgs: MutableList<LabelImgBean>,
        val course_parameters: MutableList<CourseParametersBean>,
        var expiration: String ? = "",
        var instructions: String ? = "",
        var propertyIds: MutableList<String> = mutableListOf(),
        var hour_num_count:String?, // 课时数
        var course_catalogue:String?
)
