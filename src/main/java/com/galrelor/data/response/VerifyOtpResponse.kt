/*
 * Holds the outcome of an OTP check as Gson reads it: a success flag, a status code and the result
 * data.
 */
package com.galrelor.data.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class VerifyOtpResponse {
    @Expose
    @SerializedName("isSuccess")
    var isSuccess = false

    @Expose
    @SerializedName("result")
    var result: VerifyOtpData? = null

    @Expose
    @SerializedName("statusCode")
    var statusCode = 0
}
