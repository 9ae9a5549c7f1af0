/*
 * One banner as Gson maps it: each field is an optional string taken from the JSON key of the same
 * name, and a missing key leaves null instead of failing.
 */
package com.galrelor.data.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class WebBannerResult(
    @Expose
    @SerializedName("title")
    var title: String? = null,
    @Expose
    @SerializedName("content")
    var content: String? = null,
    @Expose
    @SerializedName("url")
    var url: String? = null,
    @Expose
    @SerializedName("redirecturl")
    var redirecturl: String? = null,
    @Expose
    @SerializedName("targetWindow")
    var targetWindow: String? = null,
    @Expose
    @SerializedName("position")
    var position: String? = null
)
