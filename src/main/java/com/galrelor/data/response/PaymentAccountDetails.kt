package com.galrelor.data.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One key/value line of a payment account's details (for example "UPI ID" or "Bank Name"), with
 * the account's QR code image.
 */
data class PaymentAccountDetails(
    @Expose @SerializedName("appManualPaymentAccountID") var appManualPaymentAccountID: Int? = null,
    @Expose @SerializedName("appKey") var appKey: String? = null,
    @Expose @SerializedName("appValue") var appValue: String? = null,
    @Expose @SerializedName("appQRCodeImage") var appQRCodeImage: String? = null
)
