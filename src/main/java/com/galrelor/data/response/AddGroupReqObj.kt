package com.galrelor.data.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The group a connection joins on the notification hub; ids left at 0 do not narrow it.
 */
data class AddGroupReqObj(
    @Expose @SerializedName("connectionId") var connectionId: String? = null,
    @Expose @SerializedName("connectionType") var connectionType: Int = 0,
    @Expose @SerializedName("matchID") var matchID: Int = 0,
    @Expose @SerializedName("betID") var betID: Int = 0,
    @Expose @SerializedName("centralizationID") var centralizationID: Long = 0L,
    @Expose @SerializedName("clientID") var clientID: Int = 0,
    @Expose @SerializedName("distributorID") var distributorID: Int = 0,
    @Expose @SerializedName("masterDistributorID") var masterDistributorID: Int = 0
)
