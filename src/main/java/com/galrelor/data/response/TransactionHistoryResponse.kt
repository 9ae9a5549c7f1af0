package com.galrelor.data.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Answer of the deposit/withdraw report: the client's transactions, newest first.
 */
data class TransactionHistoryResponse(
    @Expose
    @SerializedName("isSuccess")
    val isSuccess: Boolean? = null,
    @Expose
    @SerializedName("result")
    val result: List<TransactionHistoryData>? = null
)
