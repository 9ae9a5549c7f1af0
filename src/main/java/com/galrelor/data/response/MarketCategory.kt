package com.galrelor.data.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A market category tab; the tabs are sorted by appDisplayOrder, also read as displayorder.
 */
data class MarketCategory(
    @Expose @SerializedName("appMarketCategoryId") var appMarketCategoryId: Int = 0,
    @Expose @SerializedName("appMarketCategoryName") var appMarketCategoryName: String? = null,
    @Expose @SerializedName("appDisplayOrder") var appDisplayOrder: Int? = null
) {
    val displayorder: Int? get() = appDisplayOrder
}
