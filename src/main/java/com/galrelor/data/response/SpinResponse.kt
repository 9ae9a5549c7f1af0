/*
 * Carries one spin reply whose result list Gson fills with SpinResult entries.
 */
package com.galrelor.data.response

import com.google.gson.annotations.SerializedName

/**
 * Since message is typed Any, Gson gives back whatever JSON shape arrives there.
 */
data class SpinResponse(
    @SerializedName("isSuccess")
    val isSuccess: Boolean? = null,
    @SerializedName("message")
    val message: Any? = null,
    @SerializedName("result")
    val result: List<SpinResult?>? = null,
    @SerializedName("statusCode")
    val statusCode: Int? = null
)
