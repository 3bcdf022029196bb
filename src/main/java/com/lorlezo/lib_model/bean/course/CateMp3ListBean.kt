package com.lorlezo.lib_model.bean.course

import com.google.gson.JsonArray
import java.io.Serializable

/**
 * An audio catalogue: the course info and the raw list, which the caller parses by the layout
 * that cate_info.is_chapter() names.
 */
data class CateMp3ListBean(
    var cate_info: CateMp3Info,
    var list: JsonArray
) : Serializable
