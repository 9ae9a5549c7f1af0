package com.galrelor.data.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The client's stake chips.
 */
data class ChipsResponse(
    @Expose
    @SerializedName("statusCode")
    var statusCode: Int = 0,
    @Expose
    @SerializedName("result")
    var result: MutableList<Chip>? = null
)
