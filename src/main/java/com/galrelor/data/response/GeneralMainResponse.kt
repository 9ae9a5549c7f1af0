package com.galrelor.data.response

import com.google.gson.JsonElement
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * An envelope whose result.message is kept as raw JSON, for the caller to parse into its own type
 * (the deposit/withdraw limits are read as DWLimitResponse).
 */
data class GeneralMainResponse(
    @Expose
    @SerializedName("isSuccess")
    var isSuccess: Boolean? = null,
    @Expose
    @SerializedName("result")
    var result: Result? = null
) {
    data class Result(@Expose @SerializedName("message") var message: JsonElement? = null)
}
