/*
 * Holds one system message as received, every field a mutable nullable string defaulting to empty
 * except link.
 */
package com.lorlezo.lib_model.bean.personal

import com.lorlezo.lib_model.bean.App.JpushLinkBean

/**
 * Because link alone has no default, callers must always supply it when constructing; the other
 * fields can be omitted.
 */
data class SystemMessageData(
    var content: String? = "",         //消息内容
    var ctime: String? = "",        //消息创建时间
    var detail_type: String? = "",     //消息详情类型
    var img_url: String? = "",         //消息图片
    var info_url: String? = "",        //消息内容链接
    var lab_img: String? = "",         //消息标题图标
    var ltype: String? = "",           //消息所属类别
    var message_id: String? = "",      //消息ID
    var mobile_type: String? = "",     //手机系统类型
    var pos: String? = "",             //消息排序
    var title: String? = "",           //消息标题
    var type: String? = "",             //消息类型
    var message: String? = "", //自定义消息JSON
    var link: JpushLinkBean

)
