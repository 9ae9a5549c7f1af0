package com.galrelor.data.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The client's own VIP progress, compared with each VipCategory's thresholds under the same keys;
 * an absent figure stays null.
 */
data class ClientCategoryData(
    @Expose @SerializedName("depositAmount") var depositAmount: Double? = null,
    @Expose @SerializedName("betCount") var betCount: Double? = null,
    @Expose @SerializedName("betAmount") var betAmount: Double? = null,
    @Expose @SerializedName("totalCasinoBonus") var totalCasinoBonus: Double? = null,
    @Expose @SerializedName("totalSportBonus") var totalSportBonus: Double? = null
)
