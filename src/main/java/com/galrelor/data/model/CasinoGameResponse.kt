package com.galrelor.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Popular or recommended games: result.data names each game by provider id and game name, and
 * the screens look the game up in the casino menu. The fields are vals, so a checked result or
 * list stays checked.
 */
data class CasinoGameResponse(
    @Expose @SerializedName("isSuccess") val isSuccess: Boolean? = null,
    @Expose @SerializedName("result") val result: Result? = null
) {
    data class Result(@Expose @SerializedName("data") val data: List<Game>? = null)

    data class Game(
        @Expose @SerializedName("providerId") val providerId: Int? = null,
        @Expose @SerializedName("gameName") val gameName: String? = null
    )
}
