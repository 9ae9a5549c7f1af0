package com.galrelor.data.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The account statement rows. The page destructures it, so the order of the properties is fixed:
 * status code, success flag, rows.
 */
data class AccountStatementResponse(
    @Expose
    @SerializedName("statusCode")
    val statusCode: Int = 0,
    @Expose
    @SerializedName("isSuccess")
    val isSuccess: Boolean? = null,
    @Expose
    @SerializedName("result")
    val result: List<Statement>? = null
)
