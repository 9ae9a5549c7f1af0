package com.galrelor.data.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Outcome of a spin: the id of the SpinWinOption it landed on. result is a val, so a checked
 * result stays checked.
 */
data class AfterSpinResultResponse(
    @Expose
    @SerializedName("statusCode")
    val statusCode: Int = 0,
    @Expose
    @SerializedName("result")
    val result: Result? = null
) {
    data class Result(@Expose @SerializedName("optionId") val optionId: Int? = null)
}
