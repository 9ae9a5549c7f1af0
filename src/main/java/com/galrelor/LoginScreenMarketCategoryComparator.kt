/*
 * Equal display orders compare as zero, so a stable sort such as sortedWith keeps their original
 * relative order.
 */
package com.galrelor

import com.galrelor.data.response.MarketCategory
import java.util.Comparator
import kotlin.comparisons.compareValues

// Orders market categories by their display order.
class LoginScreenMarketCategoryComparator() : Comparator<MarketCategory> {
    override fun compare(first: MarketCategory, second: MarketCategory): Int {
        return compareValues(first.appDisplayOrder, second.appDisplayOrder)
    }
}
