/*
 * Carries user data that Gson parses from the JSON keys given in each @SerializedName. Keys
 * missing from the JSON keep their defaults: the three Int fields stay 0, isUpdateUserNamePassword
 * stays false and appIsAllowWithdraw stays true.
 */
package com.galrelor.data.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * All parameters have defaults, so a no-argument constructor exists, and a response without
 * appIsAllowWithdraw still yields true. An explicit JSON null sets that nullable Boolean to null
 * instead.
 */
data class B2CUserData(
    @Expose
    @SerializedName("isB2C")
    var isB2C: Boolean? = null,

    @Expose
    @SerializedName("imv")
    var imv: Boolean? = null,

    @Expose
    @SerializedName("imd")
    var imd: Boolean? = null,

    @Expose
    @SerializedName("mno")
    var mno: String? = null,

    @Expose
    @SerializedName("sdbo")
    val sdbo: Int = 0,

    @Expose
    @SerializedName("vipCategory")
    val vipCategory: Int = 0,

    @Expose
    @SerializedName("remainingSpins")
    val remainingSpins: Int = 0,

    @Expose
    @SerializedName("categoryName")
    var categoryName: String? = null,

    @Expose
    @SerializedName("whatsAppUrl")
    var whatsAppUrl: String? = null,

    @Expose
    @SerializedName("isUpdateUserNamePassword")
    var isUpdateUserNamePassword: Boolean? = false,

    @Expose
    @SerializedName("isKYCRequired")
    var isKYCRequired: Boolean? = null,

    @Expose
    @SerializedName("appIsAllowWithdraw")
    var appIsAllowWithdraw: Boolean? = true
) {
    /** Function forms of two fields; their JVM names differ from the accessors'. */
    @JvmName("kycRequired") fun isKYCRequired(): Boolean? = isKYCRequired
    /**
     * From Kotlin these are still called as isKYCRequired() and getVipCategory(). Each one just
     * returns the current value of its property.
     */
    @JvmName("vipCategoryOf") fun getVipCategory(): Int = vipCategory
}
