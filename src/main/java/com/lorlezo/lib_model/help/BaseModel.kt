package com.lorlezo.lib_model.help

/**
 * A server answer with a numeric status code (200 is success), the data and a message.
 */
class BaseModel<T>(var code: Int, var data: T?, var message: String?)
