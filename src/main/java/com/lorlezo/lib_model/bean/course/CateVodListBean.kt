package com.lorlezo.lib_model.bean.course

import com.google.gson.JsonArray
import com.google.gson.JsonParser
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

/**
 * A video catalogue: the course info and the raw list, which the caller parses by the layout that
 * unlock.is_chapter() names. A JsonArray is not Serializable, so serialization writes the fields
 * itself, class_list as its JSON text.
 */
data class CateVodListBean(
    var class_list: JsonArray,
    var unlock: CateVodUnLock
) : Serializable {
    private fun writeObject(out: ObjectOutputStream) {
        out.writeObject(class_list.toString())
        out.writeObject(unlock)
    }

    private fun readObject(input: ObjectInputStream) {
        class_list = JsonParser.parseString(input.readObject() as String).asJsonArray
        unlock = input.readObject() as CateVodUnLock
    }
}
