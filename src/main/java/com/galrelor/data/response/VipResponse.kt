/*
 * Gson envelope for a VIP response: success flag, untyped message, status code and a VipResult
 * payload, all nullable.
 */
package com.galrelor.data.response

import com.google.gson.annotations.SerializedName

data class VipResponse(
    @SerializedName("isSuccess")
    val isSuccess: Boolean? = null,
    @SerializedName("message")
    val message: Any? = null,
    @SerializedName("result")
    val result: VipResult? = null,
    @SerializedName("statusCode")
    val statusCode: Int? = null
)
