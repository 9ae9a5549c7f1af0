/*
 * Gson envelope for a wallet list, success flag and status code; @Expose keeps them readable under
 * excludeFieldsWithoutExposeAnnotation.
 */
package com.galrelor.data.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class WalletResponse(
    @Expose
    @SerializedName("result")
    val result: List<WalletResult?>? = null,
    @Expose
    @SerializedName("isSuccess")
    val isSuccess: Boolean? = null,
    @Expose
    @SerializedName("statusCode")
    val statusCode: Int? = null
)
