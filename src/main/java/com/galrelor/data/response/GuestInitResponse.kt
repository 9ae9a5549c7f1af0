package com.galrelor.data.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Start-up data for a guest: banners, web config and init data; an absent part stays null.
 */
data class GuestInitResponse(
    @Expose
    @SerializedName("isSuccess")
    var isSuccess: Boolean? = null,
    @Expose
    @SerializedName("result")
    var result: Result? = null
) {
    data class Result(
        @Expose @SerializedName("banners") var banners: List<Banner>? = null,
        @Expose @SerializedName("appWebConfig") var appWebConfig: AppWebConfig? = null,
        @Expose @SerializedName("initData") var initData: InitData? = null
    )
}
