package com.galrelor.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One row of a wallet's bet list: date, amount, remark, and for wagers the profit/loss (shown
 * when wao is 1) or the stake.
 */
data class WagerBetListDetails(
    @Expose @SerializedName("dt") var dt: String? = null,
    @Expose @SerializedName("amt") var amt: Double? = null,
    @Expose @SerializedName("wao") var wao: Int? = null,
    @Expose @SerializedName("pl") var pl: Double? = null,
    @Expose @SerializedName("st") var st: Double? = null,
    @Expose @SerializedName("rm") var rm: String? = null
)
