/*
 * Wraps child lists, an unparsed Gson JsonArray and an unlock value; all fields non-null, without
 * defaults.
 */
package com.lorlezo.lib_model.bean.course

import com.google.gson.JsonArray
import java.io.Serializable

data class NewCateVodListBean (
    var list: List<NewCateChildListBean>,
    var class_list: JsonArray,
    var unlock: CateVodUnLock
): Serializable
