package com.galrelor.data.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The user's notifications (id, title, message, date); isr tells whether one was read. result is a val, so a checked list
 * stays checked.
 */
data class NotificationResponse(
    @Expose
    @SerializedName("result")
    val result: List<Notification>? = null
) {
    data class Notification(
        @Expose @SerializedName("id") val id: Int? = null,
        @Expose @SerializedName("title") val title: String? = null,
        @Expose @SerializedName("message") val message: String? = null,
        @Expose @SerializedName("date") val date: String? = null,
        @Expose @SerializedName("isr") var isr: Boolean? = null
    )
}
