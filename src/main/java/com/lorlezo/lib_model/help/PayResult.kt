/*
 * Parses the Alipay result text into status, result and memo fields. The secondary constructor
 * splits the raw string with parse, then hands the map to the primary constructor, whose init
 * block copies the three keys.
 */
package com.lorlezo.lib_model.help

/**
 * The result text of an Alipay payment, "resultStatus={9000};result={...};memo={...}", split into
 * its parts.
 */
class PayResult(rawResult: Map<String, String>?) {

    var resultStatus: String? = null
    var result: String? = null
    var memo: String? = null

    constructor(rawResult: String?) : this(parse(rawResult))

    init {
        if (rawResult != null) {
            resultStatus = rawResult["resultStatus"]
            result = rawResult["result"]
            memo = rawResult["memo"]
        }
    }

    override fun toString(): String = "resultStatus={$resultStatus};memo={$memo};result={$result}"

    companion object {
        private fun parse(raw: String?): Map<String, String> {
            val map = HashMap<String, String>()
            raw?.split(";")?.forEach { part ->
                val key = part.substringBefore("=").trim()
                // The value is the text after the first '=' with one pair of braces stripped, so
                // "resultStatus={9000}" gives the key resultStatus and the value 9000.
                val value = part.substringAfter("=", "").trim().removePrefix("{").removeSuffix("}")
                if (key.isNotEmpty()) map[key] = value
            }
            return map
        }
    }
}
