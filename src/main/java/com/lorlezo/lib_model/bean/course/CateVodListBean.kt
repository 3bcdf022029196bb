package com.lorlezo.lib_model.bean.course

import com.google.gson.JsonArray
import java.io.Serializable

/**
 * A video catalogue: the course info and the raw list, which the caller parses by the layout that
 * unlock.is_chapter() names.
 */
data class CateVodListBean(
    var class_list: JsonArray,
    var unlock: CateVodUnLock
) : Serializable
