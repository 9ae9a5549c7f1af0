package com.galrelor.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The bets (or liability rows) of one wallet.
 */
data class WagerBetListResponse(
    @Expose @SerializedName("isSuccess") var isSuccess: Boolean? = null,
    @Expose @SerializedName("result") var result: List<WagerBetListDetails>? = null
)
