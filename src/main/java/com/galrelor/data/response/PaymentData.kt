package com.galrelor.data.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One manual payment account. appPaymentModeTypeEnum is 1 for a bank/UPI mode and 2 or 3 for
 * WhatsApp deposits. paymentAccountIDList is filled by the app with the ids of every account
 * shown under this one's mode, so it is transient.
 */
data class PaymentData(
    @Expose @SerializedName("appManualPaymentAccountID") var appManualPaymentAccountID: Int = 0,
    @Expose @SerializedName("appPaymentMode") var appPaymentMode: String? = null,
    @Expose @SerializedName("appPaymentModeTypeEnum") var appPaymentModeTypeEnum: Int? = null,
    @Expose @SerializedName("appIsUPIRequestQRCode") var appIsUPIRequestQRCode: Boolean = false,
    @Expose @SerializedName("appMinAmount") var appMinAmount: String? = null,
    @Expose @SerializedName("appMaxAmount") var appMaxAmount: String? = null,
    @Transient var paymentAccountIDList: List<Int> = ArrayList()
)
