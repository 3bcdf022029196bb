package com.lorlezo.lib_model.help

/**
 * A chapter (or year unit) listed under a row of the note menus: its chapter id and name.
 */
class SubjectBean {
    var id: String = ""
    var name: String = ""
}
