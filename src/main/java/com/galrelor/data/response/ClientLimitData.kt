package com.galrelor.data.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The client's limits for one event (eid) and market type (mt): min/max rate (mmr, mxr), min/max
 * stake (mms, mxs), max profit (mmp), unmatch rate (mur), low-volume limit (mll), and whether
 * unmatched, back, lay bets and bet placing are allowed.
 */
data class ClientLimitData(
    @Expose @SerializedName("eid") var eid: Int = 0,
    @Expose @SerializedName("mt") var mt: Int = 0,
    @Expose @SerializedName("mmr") var mmr: Double = 0.0,
    @Expose @SerializedName("mxr") var mxr: Double = 0.0,
    @Expose @SerializedName("mms") var mms: Double = 0.0,
    @Expose @SerializedName("mxs") var mxs: Double = 0.0,
    @Expose @SerializedName("mmp") var mmp: Double = 0.0,
    @Expose @SerializedName("mur") var mur: Double = 0.0,
    @Expose @SerializedName("mll") var mll: Double = 0.0,
    @Expose @SerializedName("isMiu") var isMiu: Boolean = false,
    @Expose @SerializedName("isMbr") var isMbr: Boolean = false,
    @Expose @SerializedName("isMlr") var isMlr: Boolean = false,
    @Expose @SerializedName("isMip") var isMip: Boolean = false
)
