package com.galrelor.data.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The user's open liabilities, one row per market.
 */
data class LiabilityResponse(
    @Expose
    @SerializedName("result")
    var result: List<LiabilityReportModel>? = null
)
