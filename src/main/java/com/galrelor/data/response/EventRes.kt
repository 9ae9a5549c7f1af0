package com.galrelor.data.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The matches, markets and runners of the market page, as the event details and the hub's market
 * events send them; the page takes items out of these lists as it places them.
 */
data class EventRes(
    @Expose
    @SerializedName("matchInfo")
    var matchInfo: MutableList<MatchModel>? = null,
    @Expose
    @SerializedName("marketInfo")
    var marketInfo: MutableList<MarketModel>? = null,
    @Expose
    @SerializedName("runnerInfo")
    var runnerInfo: List<RunnerModel>? = null
)
