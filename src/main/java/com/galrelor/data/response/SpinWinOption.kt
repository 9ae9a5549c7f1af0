/*
 * Holds one option record that Gson fills from JSON keys of the same names; every field is
 * nullable.
 */
package com.galrelor.data.response

import com.google.gson.annotations.SerializedName

/**
 * Each property defaults to null, so any key missing from the JSON leaves that property null.
 */
data class SpinWinOption(
    @SerializedName("displayOrder") val displayOrder: Int? = null,
    @SerializedName("optionId") val optionId: Int? = null,
    @SerializedName("optionName") val optionName: String? = null,
    @SerializedName("strColor") val strColor: String? = null,
    @SerializedName("strImage") val strImage: String? = null
)
