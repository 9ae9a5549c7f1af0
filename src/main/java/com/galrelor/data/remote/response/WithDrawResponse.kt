package com.galrelor.data.remote.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Answer of a withdrawal request; result is the message to show.
 */
data class WithDrawResponse(
    @Expose
    @SerializedName("isSuccess")
    val isSuccess: Boolean? = null,
    @Expose
    @SerializedName("result")
    val result: String? = null
)
