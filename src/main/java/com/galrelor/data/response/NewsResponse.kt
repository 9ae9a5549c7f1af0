package com.galrelor.data.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The news lines shown in the ticker.
 */
data class NewsResponse(
    @Expose
    @SerializedName("data")
    var data: List<String?>? = null
)
