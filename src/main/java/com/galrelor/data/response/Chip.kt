package com.galrelor.data.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One stake chip: its template id and its amount as text.
 */
data class Chip(
    @Expose @SerializedName("appChipsTemplateID") var appChipsTemplateID: Int = 0,
    @Expose @SerializedName("appChipsName") var appChipsName: String? = null
)
