package com.galrelor.data.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One active market with the match, sport and tournament it belongs to. gt is the game type (2 for
 * the e-sports/super-over list), eb the event id, appCentralizationID the id that rate updates
 * name as "mi". appSport and appFancyType are plain fields, so their getX() forms can stand
 * beside them.
 */
data class ActiveMarket(
    @Expose @SerializedName("appBetID") var appBetID: Int = 0,
    @Expose @SerializedName("appBetName") var appBetName: String? = null,
    @Expose @SerializedName("appMarketName") var appMarketName: String = "",
    @Expose @SerializedName("appMatchID") var appMatchID: Int = 0,
    @Expose @SerializedName("appMatch") var appMatch: String? = null,
    @Expose @SerializedName("appDate") var appDate: String? = null,
    @Expose @SerializedName("appSportID") var appSportID: Int = 0,
    @Expose @SerializedName("appSport") @JvmField var appSport: String? = null,
    @Expose @SerializedName("tid") var tid: Int = 0,
    @Expose @SerializedName("appTournament") var appTournament: String? = null,
    @Expose @SerializedName("appFancyType") @JvmField var appFancyType: Int = 0,
    @Expose @SerializedName("gt") var gt: Int = 1,
    @Expose @SerializedName("eb") var eb: String? = null,
    @Expose @SerializedName("appCentralizationID") var appCentralizationID: String? = null,
    @Expose @SerializedName("appIsInPlay") var appIsInPlay: Boolean = false,
    @Expose @SerializedName("appIsShowLive") var appIsShowLive: Boolean = false,
    @Expose @SerializedName("runners") var runners: List<Runner> = ArrayList()
) {
    /** One runner of the market as the dashboard lists it. */
    data class Runner(@Expose @SerializedName("runnerName") private val runnerName: String? = null) {
        /** An absent name reads as "", which leaves the runner's row blank. */
        fun runnerName(): String = runnerName ?: ""
    }

    fun getAppSport(): String? = appSport

    fun getAppFancyType(): Int = appFancyType
}
