package com.galrelor.data.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Answer of an OTP request: whether it was sent and the message to show.
 */
data class SendOTPResponse(
    @Expose
    @SerializedName("status")
    var status: Boolean? = null,
    @Expose
    @SerializedName("msg")
    var msg: String? = null
)
