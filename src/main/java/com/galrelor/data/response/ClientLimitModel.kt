package com.galrelor.data.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The client's bet limits for one market fancy type. Only appFancyType is a constructor property,
 * so equals, hashCode and copy use it alone and ClientLimitModel(type) finds the stored entry.
 * appPoint divides the limits a hub update sends; it reads as 1.0 when absent.
 */
data class ClientLimitModel(
    @Expose @SerializedName("appFancyType") var appFancyType: Int = 0
) {
    @Expose @SerializedName("appIsMasterLimit") var appIsMasterLimit: Boolean = false
    @Expose @SerializedName("appClientBetMaxStack") var appClientBetMaxStack: Double = 0.0
    @Expose @SerializedName("appClientBetMinStack") var appClientBetMinStack: Double = 0.0
    @Expose @SerializedName("appMaxProfit") var appMaxProfit: Double = 0.0
    @Expose @SerializedName("appMaxLoss") var appMaxLoss: Double? = null
    @Expose @SerializedName("appSessionMaxStack") var appSessionMaxStack: Double = 0.0
    @Expose @SerializedName("appSessionMinStack") var appSessionMinStack: Double = 0.0
    @Expose @SerializedName("appSessionMaxProfit") var appSessionMaxProfit: Double = 0.0
    @Expose @SerializedName("appUnmatchRate") var appUnmatchRate: Double? = null
    @Expose @SerializedName("appIsAllowUnmatch") var appIsAllowUnmatch: Boolean = false
    @Expose @SerializedName("appIsAllowBackRate") var appIsAllowBackRate: Boolean = false
    @Expose @SerializedName("appIsAllowLayRate") var appIsAllowLayRate: Boolean = false
    @Expose @SerializedName("appPoint") var appPoint: Double = 1.0
}
