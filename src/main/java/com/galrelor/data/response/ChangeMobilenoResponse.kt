package com.galrelor.data.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Answer of a mobile-number or user-name change: whether it was made and the message to show.
 */
data class ChangeMobilenoResponse(
    @Expose
    @SerializedName("isSuccess")
    var isSuccess: Boolean? = null,
    @Expose
    @SerializedName("result")
    var result: String? = null
)
