package com.galrelor.data.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The client's limits per event and market type; an absent list reads as empty.
 */
data class ClientLimitDataResponse(
    @Expose
    @SerializedName("isSuccess")
    var isSuccess: Boolean = false,
    @Expose
    @SerializedName("result")
    var result: List<ClientLimitData> = ArrayList()
)
