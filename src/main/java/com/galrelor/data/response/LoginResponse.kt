package com.galrelor.data.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.galrelor.utils.DataUtils

/**
 * Answer of every login call. result is kept raw and read as user details through results, so a
 * failed login whose result is a plain message still parses (results is then empty, not null).
 */
data class LoginResponse(
    @Expose
    @SerializedName("isSuccess")
    val success: Boolean = false,
    @Expose
    @SerializedName("statusCode")
    val statusCode: Int = 0,
    @Expose
    @SerializedName("message")
    val message: String? = null,
    @Expose
    @SerializedName("result")
    val result: Any? = null
) {
    /**
     * Converted from the raw result on every read.
     */
    val results: UserDetails?
        get() = DataUtils.getUserDetails(result)
}
