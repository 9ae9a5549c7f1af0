package com.galrelor.data.response

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.mutableStateListOf
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One match of the market page, as the event details send it or as the page builds it from a
 * market. The markets, the score-widget URL and the super-over flag are built by the page, so they
 * are transient and start empty (Gson runs the no-arg constructor).
 */
class MatchModel {
    @Expose @SerializedName("appMatchID") var appMatchID: Int = 0
    @Expose @SerializedName("appMatch") var appMatch: String? = null
    @Expose @SerializedName("appDate") var appDate: String? = null
    @Expose @SerializedName("gt") var gt: Int = 1
    @Expose @SerializedName("tid") var tid: Int = 0
    @Expose @SerializedName("tournament") var tournament: String? = null
    @Expose @SerializedName("appIsInplay") var appIsInplay: Boolean = false
    @Expose @SerializedName("appEventID_BF") var appEventID_BF: Long = 0
    @Expose @SerializedName("isAppIsPlayVideoUrl") var isAppIsPlayVideoUrl: Boolean = false
    @Expose @SerializedName("appVideoUrl") var appVideoUrl: String = ""
    @Expose @SerializedName("appChannelNo") var appChannelNo: String = ""

    @Transient var marketList: SnapshotStateList<MarketModel> = mutableStateListOf()
    @Transient var startLiveScoreWidget: Boolean = false
    @Transient var appScoreWidgetUrl: MutableState<String> = mutableStateOf("")
    @Transient @JvmField var isSuperOverMatchShow: MutableState<Boolean> = mutableStateOf(false)

    fun GetAppScoreWidgetUrl(): String = appScoreWidgetUrl.value

    fun isSuperOverMatchShow(): MutableState<Boolean> = isSuperOverMatchShow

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
