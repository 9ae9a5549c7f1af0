/*
 * Builds one lazy-list entry for the match at the given index: the match header, an optional
 * category row, then each of the match's markets that passes the selected category filter.
 */
package com.galrelor.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.galrelor.data.response.MarketCategory
import com.galrelor.data.response.MatchModel
import ir.kaaveh.sdpcompose.sdp
import kotlin.jvm.internal.Ref

class MarketContentSectionItems(
    private val items: List<MatchModel>,
    private val onClick: Ref.ObjectRef<(MarketCategory) -> Unit>
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // The index must lie within items, or this line throws.
        val item = items[index]
        MatchHeader(item)
        // The category row appears only when the categories list has more than two entries, and
        // that list does not come from this match.
        if (categoryList.size > 2) {
            LazyRow(
                modifier = Modifier.padding(0.dp, 0.dp, 0.dp, 6.sdp),
                content = MarketContentSectionCategoryRow(onClick)
            )
        }
        // A selected category id of 0 shows every market
        item.marketList.filter { selectedCategoryId.value == 0 || it.mscd == selectedCategoryId.value }.forEach {
            // Each market is drawn with the passed LazyItemScope as its receiver.
            scope.ItemMarket(it)
        }
    }
}
