package com.galrelor.data.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One deposit or withdrawal; appStatus 3 is approved and 4 rejected, anything else pending.
 */
data class TransactionHistoryData(
    @Expose @SerializedName("appTransactionId") val appTransactionId: String? = null,
    @Expose @SerializedName("appTransactionType") val appTransactionType: String? = null,
    @Expose @SerializedName("appAmount") val appAmount: Double? = null,
    @Expose @SerializedName("appStatus") val appStatus: Int? = null,
    @Expose @SerializedName("appCreatedDate") val appCreatedDate: String? = null
)
