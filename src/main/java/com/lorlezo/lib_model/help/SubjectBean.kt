package com.lorlezo.lib_model.help

import java.io.Serializable

/**
 * One subject / chapter row of the notes menu.
 */
class SubjectBean : Serializable {
    var id: String = ""
    var name: String = ""
    var title: String = ""
    var section: String = ""
    var is_select: Boolean = false
    var is_show: String = "0"
    var chapter_id: String = ""
}
