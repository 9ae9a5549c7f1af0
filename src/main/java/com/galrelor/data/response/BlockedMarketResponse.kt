/*
 * Wraps a blocked-market reply: a success flag, a message, a status code and a result that holds
 * the blocked entries.
 */
package com.galrelor.data.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class BlockedMarketResponse(
    @Expose
    @SerializedName("isSuccess")
    val isSuccess: Boolean? = null,
    @Expose
    @SerializedName("message")
    val message: Any? = null,
    @Expose
    @SerializedName("result")
    val result: BlockedMarketResult? = null,
    @SerializedName("statusCode") val statusCode: Int? = null
)
