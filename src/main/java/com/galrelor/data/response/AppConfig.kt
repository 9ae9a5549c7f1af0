package com.galrelor.data.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The app's hub and stream addresses; an absent one stays null.
 */
data class AppConfig(
    @Expose @SerializedName("appRateSignalr") var appRateSignalr: String? = null,
    @Expose @SerializedName("appNotificationSignalr") var appNotificationSignalr: String? = null,
    @Expose @SerializedName("appStreamUrl") private val appStreamUrl: String? = null
) {
    fun getAppStreamUrl(): String? = appStreamUrl
}
