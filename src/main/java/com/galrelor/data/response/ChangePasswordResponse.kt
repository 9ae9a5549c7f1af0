package com.galrelor.data.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * On success result holds the message to show; on failure errors (when not empty) or result
 * tell why.
 */
data class ChangePasswordResponse(
    @Expose
    @SerializedName("isSuccess")
    var success: Boolean = false,
    @Expose
    @SerializedName("statusCode")
    var statusCode: Int = 0,
    @Expose
    @SerializedName("result")
    var result: String? = null,
    @Expose
    @SerializedName("errors")
    var errors: List<String>? = null
)
