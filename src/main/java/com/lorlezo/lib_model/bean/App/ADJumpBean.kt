/*
 * Holds four string fields, all defaulting to empty, allowing no-argument construction.
 */
package com.lorlezo.lib_model.bean.App

data class ADJumpBean(var class_name :String = "",
                      var extras :String = "",
                      var event :String = "",
                      var is_login :String = "")
