package com.galrelor.data.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Result of a sign-up: the message to show and the token of the new session.
 */
data class LoginResult(
    @Expose
    @SerializedName("message")
    var message: String? = null,
    @Expose
    @SerializedName("token")
    var token: String? = null
)
