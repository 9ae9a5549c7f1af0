package com.galrelor.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One bonus or wager of the wallet. wteid is its kind (1 bonus, 2 wager, 3 demo bonus), st its
 * redeem status (0 none, 1 requested, 3 declined, 4 failed); isexp and rdm (expired, redeemed)
 * read as false when absent.
 */
data class WagerListData(
    @Expose @SerializedName("wid") var wid: Int? = null,
    @Expose @SerializedName("wteid") var wteid: Int? = null,
    @Expose @SerializedName("wn") var wn: String? = null,
    @Expose @SerializedName("isexp") var isexp: Boolean = false,
    @Expose @SerializedName("rdm") var rdm: Boolean = false,
    @Expose @SerializedName("iseub") var iseub: Boolean? = null,
    @Expose @SerializedName("brab") var brab: Int = 0,
    @Expose @SerializedName("tbp") var tbp: Int = 0,
    @Expose @SerializedName("expdt") var expdt: String? = null,
    @Expose @SerializedName("duedt") var duedt: String? = null,
    @Expose @SerializedName("bonus") var bonus: Double? = null,
    @Expose @SerializedName("wam") var wam: Double? = null,
    @Expose @SerializedName("lb") var lb: Double? = null,
    @Expose @SerializedName("wagamt") var wagamt: Double? = null,
    @Expose @SerializedName("achamt") var achamt: Double? = null,
    @Expose @SerializedName("st") var st: Int? = null,
    @Expose @SerializedName("rem") var rem: String? = null
)
