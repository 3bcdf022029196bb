package com.lorlezo.lib_model.bean.find

import java.io.Serializable

/**
 * Purchase agreement shown after paying; agreement is "1" when one applies.
 */
data class AgreementBean(
    val agreement: String,
    val agreement_intro: String?,
    val agreement_addr: String?
) : Serializable
