package com.galrelor

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Envelope of the favourite-games call; an absent key stays null.
 */
data class FavouriteGameResponse(
    @SerializedName("isSuccess")
    @Expose
    var isSuccess: Boolean? = null,
    @SerializedName("result")
    @Expose
    var result: List<FavouriteGameResult>? = null
)
