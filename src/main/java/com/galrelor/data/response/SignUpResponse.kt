/*
 * Holds a sign-up reply that Gson fills from the JSON keys isSuccess, result and statusCode.
 */
package com.galrelor.data.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SignUpResponse(
    @SerializedName("isSuccess") @Expose
    var success: Boolean = false,

    @SerializedName("result") @Expose
    var result: LoginResult? = null,

    @SerializedName("statusCode") @Expose
    var statusCode: Int = 0
)
