package com.galrelor.data.response

data class SettingsModel(
    var new_market_ring: Boolean = false,
    var new_market_vibration: Boolean = false,
    var odds_high_light: Boolean = false,
    var place_bet_ring: Boolean = false,
    var place_bet_vibration: Boolean = false,
    var isMarketStackShow: Boolean = false,
    var isPlaceBetStackShow: Boolean = false,
    var isOnClickBet: Boolean = false,
    var isTapSound: Boolean = false
) {
    /**
     * Properties declared in the body are left out of equals, hashCode, toString and copy, so two
     * models that differ only here compare equal.
     */
    var chips: String? = null
    var isLimitFlagsSet: Boolean = false
    var isExchGameInsideApp: Boolean = false
    var isExchGameInsideFlagSet: Boolean = false

    /** Getter forms of the ring and vibration flags; their JVM names differ from the accessors'. */
    @JvmName("placeBetRing") fun getPlace_bet_ring(): Boolean = place_bet_ring
    @JvmName("placeBetVibration") fun getPlace_bet_vibration(): Boolean = place_bet_vibration
    @JvmName("newMarketRing") fun getNew_market_ring(): Boolean = new_market_ring
    @JvmName("newMarketVibration") fun getNew_market_vibration(): Boolean = new_market_vibration

    // Falls back to "50" and stores it when no chips are set
    val chips1: String?
        get() {
            if (chips == null) {
                chips = "50"
            }
            return chips
        }
}
