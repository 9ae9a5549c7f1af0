package com.galrelor.data.response

import com.google.gson.annotations.SerializedName

/**
 * [SportTournamentList] Data class
 * @property sid is [Int] field
 * @property sn is [String] field
 * @property tid is [Int] field
 * @property tn is [String] field
 */

data class SportTournamentList(
    @SerializedName("sid") var sid: Int? = null,
    @SerializedName("sn") var sn: String? = null,
    @SerializedName("tid") var tid: Int? = null,
    @SerializedName("tn") var tn: String? = null,
    @SerializedName("t1i") var t1i: String? = null,
    @SerializedName("isv") var isv: Boolean? = null
)
