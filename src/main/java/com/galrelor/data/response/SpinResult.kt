/*
 * Describes one spin entry: its remaining spins, timing, winning option and the options offered,
 * each read by Gson.
 */
package com.galrelor.data.response

import com.google.gson.annotations.SerializedName

/**
 * Both dates stay as unparsed strings, and the option list may itself contain null entries.
 */
data class SpinResult(
    @SerializedName("endDate")
    val endDate: String? = null,
    @SerializedName("remainingSpins")
    val remainingSpins: Int? = null,
    @SerializedName("spinTimeSec")
    val spinTimeSec: Int? = null,
    @SerializedName("spinWinId")
    val spinWinId: Int? = null,
    @SerializedName("spinWinName")
    val spinWinName: String? = null,
    @SerializedName("spinWinOptions")
    val spinWinOptions: List<SpinWinOption?>? = null,
    @SerializedName("startDate")
    val startDate: String? = null
)
