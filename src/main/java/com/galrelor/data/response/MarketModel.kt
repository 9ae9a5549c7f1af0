package com.galrelor.data.response

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.mutableStateListOf
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One market of the market page under the event details' short keys: bId its id, mmId its match,
 * ft its fancy type, mscd its category, si/tid its sport and tournament, en/ed the match name and
 * date, btn the bet name, the cl*, min/max and maxpl/maxll fields its limits. The cash-out state,
 * the runners and the page flags are set by the page, so they are transient; isShowCashout reads
 * showCashout, isCategoryAvailable() reads categoryAvailable.
 */
class MarketModel {
    @Expose @SerializedName("bId") var bId: Int = 0
    @Expose @SerializedName("mmId") var mmId: Int = 0
    @Expose @SerializedName("ft") var ft: Int = 0
    @Expose @SerializedName("gt") var gt: Int = 1
    @Expose @SerializedName("si") var si: Int = 0
    @Expose @SerializedName("tid") var tid: Int = 0
    @Expose @SerializedName("mscd") var mscd: Int = 0
    @Expose @SerializedName("cId") var cId: String? = null
    @Expose @SerializedName("en") var en: String? = null
    @Expose @SerializedName("ed") var ed: String? = null
    @Expose @SerializedName("btn") var btn: String? = null
    @Expose @SerializedName("news") var news: String? = null
    @Expose @SerializedName("appMarketStatus") var appMarketStatus: Int = 0
    @Expose @SerializedName("inply") var inply: Boolean = false
    @Expose @SerializedName("clmaxs") var clmaxs: Double? = null
    @Expose @SerializedName("clmins") var clmins: Double? = null
    @Expose @SerializedName("mkr") var mkr: Double? = null
    @Expose @SerializedName("minr") var minr: Double? = null
    @Expose @SerializedName("maxr") var maxr: Double? = null
    @Expose @SerializedName("maxpl") var maxpl: Double? = null
    @Expose @SerializedName("maxll") var maxll: Double? = null
    @Expose @SerializedName("appUnmatchRate") var appUnmatchRate: Double? = null
    @Expose @SerializedName("appLowVolumeLimit") var appLowVolumeLimit: Double = 0.0
    @Expose @SerializedName("appIsAllowUnmatch") var appIsAllowUnmatch: Boolean = false
    @Expose @SerializedName("appIsAllowBackRate") var appIsAllowBackRate: Boolean = false
    @Expose @SerializedName("appIsAllowLayRate") var appIsAllowLayRate: Boolean = false
    @Expose @SerializedName("appIsAllowPlaceBet") var appIsAllowPlaceBet: Boolean = false
    @Expose @SerializedName("cashOutBetID") var cashOutBetID: Int = 0

    @Transient var runnerModelList: SnapshotStateList<RunnerModel> = mutableStateListOf()
    @Transient var statusText: String = ""
    @Transient var showCashout: Boolean = false
    @Transient var showCashoutConfirmDialog: Boolean = false
    @Transient var categoryAvailable: Boolean = false
    @Transient var lastCategory: Boolean = false
    @Transient var isShowCashoutManual: MutableState<Boolean> = mutableStateOf(false)
    @Transient var isShowCashoutSportsBook: MutableState<Boolean> = mutableStateOf(false)
    @Transient var isShowCashoutClient: MutableState<Boolean> = mutableStateOf(false)
    @Transient var cashoutMarketCategoryId: MutableState<String> = mutableStateOf("")
    @Transient var cashOut: MutableState<Double> = mutableStateOf(0.0)
    @Transient var ttm: MutableState<Double> = mutableStateOf(0.0)

    val isShowCashout: Boolean get() = showCashout

    fun isCategoryAvailable(): Boolean = categoryAvailable
}
