/*
 * Generic wrapper holding an ArrayList of T beside four string fields; none has a default.
 */
package com.lorlezo.lib_model.bean

import java.util.ArrayList

data class BaseListObjectDto<T>(var code:String,
                                var server_time:String,
                                var data:ArrayList<T>,
                                var message:String,
                                var time:String)
