package com.galrelor.data.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Addresses shared by all users: live casino, score widget and video streams; an absent one stays
 * null.
 */
data class CommonAppConfig(
    @Expose @SerializedName("appLivecasinoapiUrl") var appLivecasinoapiUrl: String? = null,
    @Expose @SerializedName("appVideoLink") var appVideoLink: String? = null,
    @Expose @SerializedName("appScoreWidgetUrl") private val appScoreWidgetUrl: String? = null,
    @Expose @SerializedName("appStreamPreFix") private val appStreamPreFix: String? = null,
    @Expose @SerializedName("externalVideoUrl") private val externalVideoUrl: String? = null
) {
    fun getAppScoreWidgetUrl(): String? = appScoreWidgetUrl
    fun getAppStreamPreFix(): String? = appStreamPreFix
    fun getExternalVideoUrl(): String? = externalVideoUrl
}
