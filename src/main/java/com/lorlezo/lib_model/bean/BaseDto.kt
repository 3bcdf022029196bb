package com.lorlezo.lib_model.bean

/**
 * The server's answer when it carries no data: a status code ("200" is success), a message and the
 * server time.
 */
data class BaseDto(var code: String,
                   var message: String,
                   var server_time: String)
