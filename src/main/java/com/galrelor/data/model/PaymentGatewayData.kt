package com.galrelor.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One payment gateway: its id (sent back as "PaymentAPIId") and its tab title.
 */
data class PaymentGatewayData(
    @Expose @SerializedName("paymentAPIID") var paymentAPIID: Int? = null,
    @Expose @SerializedName("apiTitle") var apiTitle: String? = null
)
