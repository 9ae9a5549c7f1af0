package com.galrelor.data.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.galrelor.utils.DataUtils

/**
 * Answer of the event-details calls: the matches, markets and runners of the market page, read
 * through results.
 */
data class MatchWiseMarketResponse(
    @Expose
    @SerializedName("isSuccess")
    var isSuccess: Boolean? = null,
    @Expose
    @SerializedName("result")
    var result: Any? = null
) {
    /**
     * Converted from the raw result on every read.
     */
    val results: EventRes?
        get() = DataUtils.getEventDetails(result)
}
