package com.galrelor.data.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Score of one event as the score hub sends it, matched to a match by eid (its event id); the app
 * also keeps the last one per event and overwrites its fields.
 */
data class DashboardScoreData(
    @Expose @SerializedName("eid") var eid: String? = null,
    @Expose @SerializedName("team1Name") var team1Name: String? = null,
    @Expose @SerializedName("team1Score") var team1Score: String? = null,
    @Expose @SerializedName("team2Score") var team2Score: String? = null,
    @Expose @SerializedName("t1set") var t1set: String? = null,
    @Expose @SerializedName("t2set") var t2set: String? = null,
    @Expose @SerializedName("t1p") var t1p: String? = null,
    @Expose @SerializedName("t2p") var t2p: String? = null
)
