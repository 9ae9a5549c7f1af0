/*
 * Holds one bank account's details, each nullable field filled by Gson from its app-prefixed JSON
 * key and left null when that key is missing.
 */
package com.galrelor.data.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class BankDetailsResponse(
    @Expose @SerializedName("appBankName")var appBankName: String? = null,
    @Expose @SerializedName("appBankDetailId")var appBankDetailId: Int? = null,
    @Expose @SerializedName("appAccountNo")var appAccountNo: String? = null,
    @Expose @SerializedName("appAccountHolderName")var appAccountHolderName: String? = null,
    @Expose @SerializedName("appIFSC")var appIfsc: String? = null,
    @Expose @SerializedName("appIsUpi")var appIsUpi: Boolean? = null,
    ) {
    /**
     * Returns only the bank name, and the !! throws a NullPointerException when appBankName is
     * null.
     */
    override fun toString(): String {
        return appBankName!!
    }
    }
