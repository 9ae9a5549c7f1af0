package com.galrelor.data.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The accept-any-odds setting; after a change, result carries the message to show.
 */
data class OddsSettingRes(
    @Expose
    @SerializedName("appIsAcceptAnyOdds")
    var appIsAcceptAnyOdds: Boolean = false,
    @Expose
    @SerializedName("result")
    var result: Any? = null
)
