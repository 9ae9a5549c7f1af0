/*
 * Carries the signed-in user's permission flags as parsed from JSON, plus cashoutMarketCategoryId,
 * the one nullable string. Most flags are public vars that callers may change after parsing. The
 * in-play rules and the casino pop-up flag are private vals, so they can only be read, through the
 * four functions in the class body. Every parameter has a default, so Kotlin also emits a no-arg
 * constructor, which is what gives an absent key its false or null.
 */
package com.galrelor.data.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * What the signed-in user may see and do; an absent flag reads as false. The in-play rules and
 * the casino pop-up are read as functions.
 */
data class Permission(
    @Expose @SerializedName("isB2C") var isB2C: Boolean = false,
    @Expose @SerializedName("appIsRealBalanceUse") var appIsRealBalanceUse: Boolean = false,
    @Expose @SerializedName("isShowCashout") var isShowCashout: Boolean = false,
    @Expose @SerializedName("isShowCashoutConfirmDialog") var isShowCashoutConfirmDialog: Boolean = false,
    @Expose @SerializedName("isStartLiveScoreWidget") var isStartLiveScoreWidget: Boolean = false,
    @Expose @SerializedName("isShowCashout_ManualOdds") var isShowCashout_ManualOdds: Boolean = false,
    @Expose @SerializedName("isShowCashout_SportBook") var isShowCashout_SportBook: Boolean = false,
    @Expose @SerializedName("isShowCashoutClient") var isShowCashoutClient: Boolean = false,
    @Expose @SerializedName("isShowOneClickBet") var isShowOneClickBet: Boolean = false,
    @Expose @SerializedName("cashoutMarketCategoryId") var cashoutMarketCategoryId: String? = null,
    @Expose @SerializedName("isShowMarketOddsWiseInPlay") private val isShowMarketOddsWiseInPlay: Boolean = false,
    @Expose @SerializedName("isShowMarketBookManulWiseInPlay") private val isShowMarketBookManulWiseInPlay: Boolean = false,
    @Expose @SerializedName("isShowAnyMarketWiseInPlay") private val isShowAnyMarketWiseInPlay: Boolean = false,
    @Expose @SerializedName("isShowCasinoGamePopup") private val isShowCasinoGamePopup: Boolean = false
) {
    /**
     * A private property gets no generated getter, so these functions are the only way to read the
     * four flags from outside the class.
     */
    fun isShowMarketOddsWiseInPlay(): Boolean = isShowMarketOddsWiseInPlay
    fun isShowMarketBookManulWiseInPlay(): Boolean = isShowMarketBookManulWiseInPlay
    fun isShowAnyMarketWiseInPlay(): Boolean = isShowAnyMarketWiseInPlay
    /**
     * Like the three before it, it returns the parsed value unchanged.
     */
    fun isShowCasinoGamePopup(): Boolean = isShowCasinoGamePopup
}
