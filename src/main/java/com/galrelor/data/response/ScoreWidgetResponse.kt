package com.galrelor.data.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The address of a match's score widget.
 */
data class ScoreWidgetResponse(
    @Expose
    @SerializedName("scoreUrl")
    var scoreUrl: String? = null
)
