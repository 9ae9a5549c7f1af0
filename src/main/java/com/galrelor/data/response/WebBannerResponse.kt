/*
 * Gson envelope for a banner response: status, success flag, message and banner list, each a
 * WebBannerResult; absent keys stay null.
 */
package com.galrelor.data.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class WebBannerResponse(
    @Expose
    @SerializedName("status")
    var status: Int? = null,
    @Expose
    @SerializedName("success")
    var success: Boolean? = null,
    @Expose
    @SerializedName("message")
    var message: String? = null,
    @Expose
    @SerializedName("result")
    var result: List<WebBannerResult>? = null
)
