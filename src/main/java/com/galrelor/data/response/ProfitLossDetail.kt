package com.galrelor.data.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One row of a bet's profit/loss details (api/Bet/History): the runner, the side, rate, stake and
 * the profit or loss it made.
 */
data class ProfitLossDetail(
    @Expose @SerializedName("appRunner") val appRunner: String? = null,
    @Expose @SerializedName("appIsBack") val appIsBack: Boolean? = null,
    @Expose @SerializedName("appRate") val appRate: Double? = null,
    @Expose @SerializedName("appStake") val appStake: Double? = null,
    @Expose @SerializedName("appPL") val appPL: Double? = null
)
