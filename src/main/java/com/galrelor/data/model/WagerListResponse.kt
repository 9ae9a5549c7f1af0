package com.galrelor.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The wallet's wagers; the screens read them through getResult().
 */
class WagerListResponse(
    @Expose @SerializedName("isSuccess") var isSuccess: Boolean? = null,
    @Expose @SerializedName("result") private val result: List<WagerListData>? = null
) {
    fun getResult(): List<WagerListData>? = result
}
