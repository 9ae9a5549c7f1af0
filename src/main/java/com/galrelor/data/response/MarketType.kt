package com.galrelor.data.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One market type of the user's config with its categories.
 */
data class MarketType(
    @Expose
    @SerializedName("marketsCategory")
    var marketsCategory: List<MarketCategory>? = null
)
