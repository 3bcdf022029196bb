package com.lorlezo.lib_model.bean

/**
 * The server's answer: a status code ("200" is success), the data, a message and the server time.
 */
data class BaseObjectDto<T>(var code: String,
                            val data: T?,
                            var message: String,
                            var server_time: String)
