/*
 * Mutable holder of four strings; every field starts empty, not null.
 */
package com.lorlezo.lib_model.bean.App

class JpushLinkBean {
    var id:String = ""
    var isz:String = ""
    var pos:String = ""
    var level:String = ""
}
