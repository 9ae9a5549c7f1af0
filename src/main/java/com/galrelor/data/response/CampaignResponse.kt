/*
 * Campaign reply with a result list, a success flag and a status code; every field is mutable and
 * nullable and defaults to null.
 */
package com.galrelor.data.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class CampaignResponse(
    @Expose
    @SerializedName("result")
    var result: List<CampaignResult>? = null,
    @Expose
    @SerializedName("isSuccess")
    var isSuccess: Boolean? = null,
    @Expose
    @SerializedName("statusCode")
    var statusCode: Int? = null)
