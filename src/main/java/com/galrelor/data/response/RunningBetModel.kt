package com.galrelor.data.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One of the client's bets. The session book destructures it, so the order of the constructor
 * properties is fixed: the 10th to 13th are the rate (the session line), the stake (what a back
 * bet loses), the profit (what it wins) and the side. For a lay bet appProfit is its liability.
 * betCount is set by the app when it merges bets of one title and side.
 */
data class RunningBetModel(
    @Expose @SerializedName("appBetID") var appBetID: Int = 0,
    @Expose @SerializedName("appBetDetailID") var appBetDetailID: Int = 0,
    @Expose @SerializedName("appClientBetID") var appClientBetID: Int = 0,
    @Expose @SerializedName("appMatchID") var appMatchID: Int = 0,
    @Expose @SerializedName("appMatch") var appMatch: String? = null,
    @Expose @SerializedName("appBetName") var appBetName: String? = null,
    @Expose @SerializedName("appBetTitle") var appBetTitle: String? = null,
    @Expose @SerializedName("appCreatedDate") var appCreatedDate: String? = null,
    @Expose @SerializedName("appIsMatched") var appIsMatched: Boolean = false,
    @Expose @SerializedName("appRate") var appRate: Double = 0.0,
    @Expose @SerializedName("appStake") var appStake: Double = 0.0,
    @Expose @SerializedName("appProfit") var appProfit: Double = 0.0,
    @Expose @SerializedName("appIsBack") var appIsBack: Boolean = false
) {
    @Transient var betCount: Int = 0

    /** The part of appMatch before " v " (any case), or all of it when there is none. */
    fun team1Name(): String {
        val match = appMatch ?: ""
        val at = match.indexOf(" v ", 0, true)
        return if (at >= 0) match.substring(0, at) else match
    }

    /** The part of appMatch after " v " (any case), or "" when there is none. */
    fun team2Name(): String {
        val match = appMatch ?: ""
        val at = match.indexOf(" v ", 0, true)
        return if (at >= 0) match.substring(at + 3) else ""
    }
}
