/*
 * Holds the authentication result read from JSON through Gson: a token, its expiry text, and flags
 * for newness and authorization.
 */
package com.galrelor.data.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class UserAuthenticationModel(
    @Expose @SerializedName("token") var token: String? = null,
    @Expose @SerializedName("isNewToken") var isNewToken: Boolean = false,
    @Expose @SerializedName("isAuthorized") var isAuthorized: Boolean = false,
    @Expose @SerializedName("expireOn") var expireOn: String? = null
)
