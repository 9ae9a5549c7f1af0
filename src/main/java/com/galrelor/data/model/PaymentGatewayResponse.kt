package com.galrelor.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The gateways come in result.message; an absent list reads as empty.
 */
data class PaymentGatewayResponse(
    @Expose @SerializedName("isSuccess") var isSuccess: Boolean? = null,
    @Expose @SerializedName("result") var result: Result? = null
) {
    data class Result(
        @Expose @SerializedName("message") var message: List<PaymentGatewayData> = ArrayList()
    )
}
