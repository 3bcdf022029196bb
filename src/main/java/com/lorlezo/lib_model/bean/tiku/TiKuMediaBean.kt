package com.lorlezo.lib_model.bean.tiku

import com.aliyun.player.source.VidSts

/**
 * The video that explains a question: Aliyun video id, lengths, lock state, and the STS source
 * the client attaches before playing.
 */
data class TiKuMediaBean(
        var media_id: String = "",
        var aliyun_id: String = "",
        var duration: String = "",
        var free_duration: String = "",
        var is_unlock: String = "",
        var is_top: String = "",
        var service_id: String = "",
        var vid_sts: VidSts? = null
)
