package com.lorlezo.lib_model.bean.course

/**
 * @Description:取消收藏视频
 */
data class CancelCollectVideoBean(
    var vod_id: String
)
