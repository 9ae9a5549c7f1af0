package com.galrelor.data.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The client's balance, liability and withdrawable amount, with the amount of each wallet.
 * Balance and withdrawable amount use the keys of the hub's "balance" event.
 */
data class ClientWalletBalanceResponse(
    @Expose
    @SerializedName("isSuccess")
    var isSuccess: Boolean? = null,
    @Expose
    @SerializedName("result")
    var result: Result? = null
) {
    data class Result(
        @Expose @SerializedName("clientBalance") var clientBalance: ClientBalance? = null,
        @Expose @SerializedName("lstWalletAmount") var lstWalletAmount: List<WalletResult>? = null
    )

    data class ClientBalance(
        @Expose @SerializedName("appBalance") var balance: Double? = null,
        @Expose @SerializedName("liability") var liability: Double? = null,
        @Expose @SerializedName("appWithdrawableAmount") var withdrawableAmount: Double? = null
    )
}
