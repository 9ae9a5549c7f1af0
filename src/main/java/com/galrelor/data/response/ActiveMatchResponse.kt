package com.galrelor.data.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The active markets of all sports, one row per market; the screens group them into matches.
 */
data class ActiveMatchResponse(
    @Expose
    @SerializedName("statusCode")
    val statusCode: Int = 0,
    @Expose
    @SerializedName("result")
    val getMatchList: List<ActiveMarket>? = null
)
