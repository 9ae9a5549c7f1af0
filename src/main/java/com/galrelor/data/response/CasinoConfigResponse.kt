/*
 * Casino config reply that keeps its result untyped and turns it into a CasinoMenu on demand.
 */
package com.galrelor.data.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.galrelor.utils.DataUtils

data class CasinoConfigResponse(
        @Expose
        @SerializedName("statusCode")
        var statusCode: Int = 0,
        @Expose
        @SerializedName("success")
        var success: Boolean = false,
        @Expose
        @SerializedName("result")
        var result: Any? = null
) {
    /**
     * DataUtils.getCasinoMenuInit runs on every read, so each read repeats the conversion; result
     * may still be null.
     */
    val results: CasinoMenu?
        get() {
            return DataUtils.getCasinoMenuInit(result)
        }
}
