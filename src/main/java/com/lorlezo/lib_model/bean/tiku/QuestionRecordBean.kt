package com.lorlezo.lib_model.bean.tiku

import java.io.Serializable

/**
 * The server's copy of a doing record: the record string, its time, and the answer time.
 */
data class QuestionRecordBean(
        var type: Long? = null,
        var record_str: String? = "",
        var answer_time: String? = "",
        var ctime: String? = ""
) : Serializable
