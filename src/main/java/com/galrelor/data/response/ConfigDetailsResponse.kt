package com.galrelor.data.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.galrelor.utils.DataUtils

/**
 * Answer of the config call: the user's settings in the same shape as a login's.
 */
data class ConfigDetailsResponse(
    @Expose
    @SerializedName("isSuccess")
    val success: Boolean = false,
    @Expose
    @SerializedName("statusCode")
    val statusCode: Int = 0,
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
