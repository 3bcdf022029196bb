package com.lorlezo.lib_model.bean.course

import com.google.gson.JsonArray
import com.google.gson.JsonParser
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

/**
 * class_list stays a raw Gson JsonArray, so its elements are parsed later by the caller. A JsonArray is
 * not Serializable, so serialization writes the fields itself, class_list as its JSON text.
 */
data class NewCateVodListBean (
    var list: List<NewCateChildListBean>,
    var class_list: JsonArray,
    var unlock: CateVodUnLock
): Serializable {
    private fun writeObject(out: ObjectOutputStream) {
        out.writeObject(list)
        out.writeObject(class_list.toString())
        out.writeObject(unlock)
    }

    @Suppress("UNCHECKED_CAST")
    private fun readObject(input: ObjectInputStream) {
        list = input.readObject() as List<NewCateChildListBean>
        class_list = JsonParser.parseString(input.readObject() as String).asJsonArray
        unlock = input.readObject() as CateVodUnLock
    }
}
