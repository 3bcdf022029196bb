package com.lorlezo.lib_model.bean.course

/**
 * @Description:取消收藏
 */
data class CancelCollectAudioBean(
    var mp3_id: String
)
