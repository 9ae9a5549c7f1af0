package com.galrelor.data.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The device's public address as an ipify-style service gives it: {"ip": "..."}.
 */
data class IpResponse(
    @Expose
    @SerializedName("ip")
    var ip: String? = null
)
