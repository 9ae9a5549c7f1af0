/*
 * Describes one VIP tier as Gson reads it from JSON. Every setter is private, so values arrive
 * only through Gson's reflective field writes. The fields keep null when a key is missing. The
 * exception is betAmount, betCount and depositAmount, whose getters report 0.0 instead.
 */
package com.galrelor.data.response

import com.google.gson.annotations.SerializedName

class VipCategory {
    @SerializedName("applyOrder")
    var applyOrder: Int? = null
        private set

    /**
     * The stored field stays null when the key is absent; only the getter substitutes 0.0, so a
     * missing betAmount reads as 0.0 while a missing pl still reads as null.
     */
    @SerializedName("betAmount")
    var betAmount: Double? = null
        get() =
            if (field == null) 0.0
            else field

        private set

    @SerializedName("betCount")
    var betCount: Double? = null
        get() = if (field == null) 0.0 else field
        private set

    @SerializedName("casinoBonus")
    var casinoBonus: String? = null
        private set

    @SerializedName("casinoBonusPerc")
    var casinoBonusPerc: Double? = null
        private set

    @SerializedName("category")
    var category: String? = null
        private set

    @SerializedName("categoryId")
    var categoryId: Int? = null
        private set

    @SerializedName("depositAmount")
    var depositAmount: Double? = null
        get() = if (field == null) 0.0 else field
        private set

    @SerializedName("dmw")
    var dmw: Double? = null
        private set

    @SerializedName("pl")
    var pl: Double? = null
        private set

    @SerializedName("registeredDay")
    var registeredDay: Int? = null
        private set

    @SerializedName("rewardBonus")
    var rewardBonus: String? = null
        private set

    @SerializedName("rewardBonusvalue")
    var rewardBonusvalue: Double? = null
        private set

    @SerializedName("sportBonus")
    var sportBonus: String? = null
        private set

    @SerializedName("sportBonusPerc")
    var sportBonusPerc: Double? = null
        private set
}
