/*
 * Carries the blocked market entries from the reply's data field; null by default.
 */
package com.galrelor.data.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class BlockedMarketResult(
    @Expose
    @SerializedName("data")
    val data: List<BlockedMarketData>? = null
)
