package com.lorlezo.lib_model.bean.course

import com.google.gson.annotations.SerializedName

/**
 * Temporary STS credentials for playing an Aliyun video by vid.
 */
data class VidStsBean(
    @SerializedName("AssumedRoleUser") val assumedRoleUser: AssumedRoleUser?,
    @SerializedName("Credentials") val credentials: Credentials
)
