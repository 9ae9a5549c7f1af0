package com.galrelor.data.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Answer of placing a bet or a cash-out: the message to show and the client's running bets.
 */
data class MarketOrderResponse(
    @Expose
    @SerializedName("isSuccess")
    var isSuccess: Boolean? = null,
    @Expose
    @SerializedName("result")
    var result: Result? = null
) {
    data class Result(
        @Expose @SerializedName("message") var message: String? = null,
        @Expose @SerializedName("betList") var betList: List<RunningBetModel> = ArrayList()
    )
}
