package com.galrelor.data.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Deposit and withdraw limits (dmin/dmax, wmin/wmax) and the withdrawable amount wa. The fields
 * are vals, so a checked one stays checked.
 */
data class DWLimitResponse(
    @Expose @SerializedName("dmin") val dmin: Double? = null,
    @Expose @SerializedName("dmax") val dmax: Double? = null,
    @Expose @SerializedName("wmin") val wmin: Double? = null,
    @Expose @SerializedName("wmax") val wmax: Double? = null,
    @Expose @SerializedName("wa") val wa: Double? = null
)
