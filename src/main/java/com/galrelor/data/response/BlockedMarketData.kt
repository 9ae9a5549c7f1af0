/*
 * One blocked market entry, pairing an event ID with its event type; both default to null.
 */
package com.galrelor.data.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class BlockedMarketData(
    @Expose
    @SerializedName("appEventID")
    val appEventID: Int? = null,
    @Expose
    @SerializedName("appEventType")
    val appEventType: Int? = null
)
