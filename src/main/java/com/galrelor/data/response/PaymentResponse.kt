package com.galrelor.data.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The manual payment accounts, in result.message. strPaymentAccountDetail is the JSON text of
 * their PaymentAccountDetails list.
 */
data class PaymentResponse(
    @Expose
    @SerializedName("isSuccess")
    var isSuccess: Boolean? = null,
    @Expose
    @SerializedName("result")
    var result: Result? = null
) {
    data class Result(@Expose @SerializedName("message") var message: Message? = null)

    data class Message(
        @Expose @SerializedName("strPaymentAccountDetail") var strPaymentAccountDetail: String? = null,
        @Expose @SerializedName("manualPaymentAccountList") var manualPaymentAccountList: List<PaymentData>? = null
    )
}
