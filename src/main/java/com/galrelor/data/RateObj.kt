package com.galrelor.data

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One element of the "rt" array of a dashboard rate update: selection id ("si"), back or lay
 * ("ib") and rate ("re"). A numeric "si" is read as its digits.
 */
data class RateObj(
    @Expose @SerializedName("si") var appSelectionID_BF: String? = null,
    @Expose @SerializedName("ib") var isBack: Boolean? = null,
    @Expose @SerializedName("re") var appRate: Double? = null
)
