package com.galrelor.data.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One open liability: its market title, date and amount (0.0 when absent, so it can be summed).
 */
data class LiabilityReportModel(
    @Expose @SerializedName("title") var title: String? = null,
    @Expose @SerializedName("appDate") var appDate: String? = null,
    @Expose @SerializedName("appLiability") var appLiability: Double = 0.0
)
