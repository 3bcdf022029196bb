package com.lorlezo.lib_model.bean.tiku

import com.lorlezo.lib_model.bean.App.UnlockBean
import java.io.Serializable

/**
 * Lock state of a past-year paper (chapter_id, unit), with how to unlock it.
 */
data class LockYearBean(
        var chapter_id: String = "",
        var year: String = "",
        var unit: String = "",
        override var is_unlock: String = "",
        override var is_pay: String = "",
        override var unlock_type: String = "",
        override var service_id: String = "",
        override var unlock_title: String = "",
        override var unlock_img: String = "",
        override var unlock_head: String = "",
        override var unlock_share_url: String = "",
        override var invite_url: String = "",
        override var invite_num: String = "",
        override var praise_title_a: String = "",
        override var praise_title_b: String = "",
        override var unlock_invite_num: String = "",
        override var down_time: String = "",
        override var wx_num: String = ""
) : UnlockBean(), Serializable {
    // "1" when the locked year is sold as part of a package
    var is_pack_shop: String? = null
}
