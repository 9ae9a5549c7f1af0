package com.galrelor.data.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Answer of a wager redeem; result is the message to show.
 */
data class ReedemWagerResponse(
    @Expose
    @SerializedName("isSuccess")
    var isSuccess: Boolean? = null,
    @Expose
    @SerializedName("result")
    var result: String? = null
)
