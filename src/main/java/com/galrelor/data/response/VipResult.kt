/*
 * Payload pairing client category data with a VIP category list, both nullable.
 */
package com.galrelor.data.response

import com.google.gson.annotations.SerializedName

data class VipResult(
    @SerializedName("clientCategoryData")
    val clientCategoryData: ClientCategoryData? = null,
    @SerializedName("vipCategories")
    val vipCategories: List<VipCategory?>? = null
)
