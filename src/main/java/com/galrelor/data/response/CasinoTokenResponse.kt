package com.galrelor.data.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Launch data of a casino game: a token (a gameCode of "LC" opens the live casino with it) or a
 * lobby URL, else an error message.
 */
data class CasinoTokenResponse(
    @Expose @SerializedName("statusCode") var statusCode: Int = 0,
    @Expose @SerializedName("gameCode") var gameCode: String? = null,
    @Expose @SerializedName("errorMessage") var errorMessage: String? = null,
    @Expose @SerializedName("data") var data: Data? = null
) {
    data class Data(
        @Expose @SerializedName("token") var token: String? = null,
        @Expose @SerializedName("lobbyURL") var lobbyURL: String? = null,
        @Expose @SerializedName("errorMessage") var errorMessage: String? = null
    )
}
