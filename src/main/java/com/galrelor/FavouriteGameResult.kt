/*
 * Holds one favourite entry as a provider ID and a game ID, which Gson maps from the JSON keys.
 */
package com.galrelor

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class FavouriteGameResult(
    @SerializedName("appProviderID")
    @Expose
    var appProviderID: Int? = null,
    @SerializedName("appAngularCasinoGameID")
    @Expose
    var appAngularCasinoGameID: Int? = null

)
