package com.galrelor.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The user's contact details and referral figures; an absent key stays null.
 */
data class UserProfileData(
    @Expose @SerializedName("appEmailID") var appEmailID: String? = null,
    @Expose @SerializedName("appMobileNo") var appMobileNo: String? = null,
    @Expose @SerializedName("appReferralUrl") var appReferralUrl: String? = null,
    @Expose @SerializedName("appReferralCode") var appReferralCode: String? = null,
    @Expose @SerializedName("appGuestUsers") var appGuestUsers: Int? = null,
    @Expose @SerializedName("appDepositedUsers") var appDepositedUsers: Int? = null,
    @Expose @SerializedName("appBonusToday") var appBonusToday: Double? = null,
    @Expose @SerializedName("appBonusYesterDay") var appBonusYesterDay: Double? = null,
    @Expose @SerializedName("appTodayCasinoPL") var appTodayCasinoPL: Double? = null
)
