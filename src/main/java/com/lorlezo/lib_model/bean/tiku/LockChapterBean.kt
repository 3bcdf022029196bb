package com.lorlezo.lib_model.bean.tiku

import java.io.Serializable

/**
 * A chapter group and the lock state of its child chapters; is_pack_shop "1" means the chapters
 * are sold as a package in the shop.
 */
data class LockChapterBean(
        var chapter_id: String = "",
        var is_pack_shop: String? = "",
        var chapter_list: List<LockChapterChildBean>? = ArrayList()
) : Serializable
