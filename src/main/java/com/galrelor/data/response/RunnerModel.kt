package com.galrelor.data.response

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One runner of a market under the event details' short keys: bId its market, btdId its own id,
 * btn its name, bp1/lp1 its back and lay sizes, isV1 whether sizes show. The rates, volumes,
 * limits, profit/loss texts and status are live page state, so they are transient and start
 * empty (Gson runs the no-arg constructor); the rest is copied in from the market and settings.
 */
class RunnerModel {
    @Expose @SerializedName("bId") var bId: Int = 0
    @Expose @SerializedName("btdId") var btdId: Int = 0
    @Expose @SerializedName("btn") var btn: String? = null
    @Expose @SerializedName("bp1") var bp1: Int = 0
    @Expose @SerializedName("lp1") var lp1: Int = 0
    @Expose @SerializedName("isV1") var isV1: Boolean = false
    @Expose @SerializedName("pb") var pb: Boolean = false
    @Expose @SerializedName("btAlw") var btAlw: Boolean = false
    @Expose @SerializedName("isShowLowLiqLabel") var isShowLowLiqLabel: Boolean = false
    @Expose @SerializedName("news") var news: String? = null
    @Expose @SerializedName("appColoursFilename") var appColoursFilename: String? = null
    @Expose @SerializedName("appJockeyName") var appJockeyName: String? = null
    @Expose @SerializedName("appClothNumber") var appClothNumber: String? = null
    @Expose @SerializedName("appStallDraw") var appStallDraw: String? = null

    @Transient var ft: Int = 0
    @Transient var mId: Int = 0
    @Transient var cId: String? = null
    @Transient var userType: String = ""
    @Transient var bt1: String? = null
    @Transient var bt2: String? = null
    @Transient var bt3: String? = null
    @Transient var mkRt: Double = 0.0
    @Transient var ur: Double = 0.0
    @Transient var appClientProfit: Double = 0.0
    @Transient var inply: Boolean = false
    @Transient var au: Boolean = false
    @Transient var cbr: Boolean = false
    @Transient var clr: Boolean = false
    @Transient var ohl: Boolean = false
    @Transient var l1: Boolean = false
    @Transient var l2: Boolean = false
    @Transient var l3: Boolean = false
    @Transient var mkSt: MutableState<Int> = mutableStateOf(0)
    @Transient var mnRt: MutableState<Double> = mutableStateOf(0.0)
    @Transient var mxRt: MutableState<Double> = mutableStateOf(0.0)
    @Transient var clMxSt: MutableState<Double> = mutableStateOf(0.0)
    @Transient var clMnSt: MutableState<Double> = mutableStateOf(0.0)
    @Transient var ml: MutableState<Double> = mutableStateOf(0.0)
    @Transient var br1: MutableState<String> = mutableStateOf("")
    @Transient var lr1: MutableState<String> = mutableStateOf("")
    @Transient var tba1: MutableState<String> = mutableStateOf("")
    @Transient var tla1: MutableState<String> = mutableStateOf("")
    @Transient var appProfitLossVal: MutableState<String> = mutableStateOf("")
    @Transient var appLiabilityVal: MutableState<String> = mutableStateOf("")
    @Transient var projectedAppProfitLossVal: MutableState<String> = mutableStateOf("")
    @Transient var projectedLiabilityVal: MutableState<String> = mutableStateOf("")
    @Transient var bs: MutableState<Boolean> = mutableStateOf(false)
    @Transient var status: MutableState<String?> = mutableStateOf(null)
}
