/*
 * Selects a tapped market category: its name becomes the tab title and its id the market filter; a
 * null name throws.
 */
package com.galrelor.screens

import com.galrelor.data.response.MarketCategory

object ContentSectionOnClick : Function1<MarketCategory, Unit> {
    override operator fun invoke(item: MarketCategory) {
        selectedTabName.value = item.appMarketCategoryName!!
        selectedCategoryId.value = item.appMarketCategoryId
    }
}
