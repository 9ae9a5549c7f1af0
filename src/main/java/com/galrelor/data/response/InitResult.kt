package com.galrelor.data.response

import com.galrelor.CasinoGame
import com.galrelor.Provider
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The casino games and providers that the app stores in its database.
 */
data class InitResult(
    @Expose
    @SerializedName("casinoGameList")
    var casinoGameList: MutableList<CasinoGame>? = null,
    @Expose
    @SerializedName("providerList")
    var providerList: MutableList<Provider>? = null
)
