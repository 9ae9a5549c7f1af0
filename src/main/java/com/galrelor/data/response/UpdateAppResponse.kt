package com.galrelor.data.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Answer of the version check. success means that this version must be updated from
 * result.downloadUrl; otherwise result tells whether the app is enabled and where its site and
 * API are.
 */
data class UpdateAppResponse(
    @Expose
    @SerializedName("isSuccess")
    var success: Boolean = false,
    @Expose
    @SerializedName("result")
    var result: Result? = null
) {
    data class Result(
        @Expose @SerializedName("downloadUrl") var downloadUrl: String? = null,
        @Expose @SerializedName("isAppEnable") var isAppEnable: Boolean = false,
        @Expose @SerializedName("siteCode") var siteCode: String? = null,
        @Expose @SerializedName("siteUrl") var siteUrl: String? = null,
        @Expose @SerializedName("apiUrl") var apiUrl: String? = null,
        @Expose @SerializedName("isB2C") var isB2C: Boolean = false,
        @Expose @SerializedName("isShowSocialmediaIcon") var isShowSocialmediaIcon: Boolean = false,
        @Expose @SerializedName("isWebViewEnable") var isWebViewEnable: Boolean = false
    )
}
