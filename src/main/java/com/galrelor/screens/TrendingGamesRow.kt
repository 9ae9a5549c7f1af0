/*
 * Fills a lazy row with one cell for each game in trendingGameList. It gives no keys, a null
 * content type for each item, and TrendingGamesItemContent to draw the cells.
 */
package com.galrelor.screens

import androidx.compose.foundation.lazy.LazyListScope

internal object TrendingGamesRow : (LazyListScope) -> Unit {
    override fun invoke(lazyRow: LazyListScope) {
        // The list is read once, so the count, the content type and the drawing all index the same
        // list.
        val items = trendingGameList
        val itemContent = TrendingGamesItemContent(items)
        lazyRow.items(
            count = items.size,
            key = null,
            contentType = TrendingGamesContentTypeLambda(items),
            itemContent = { index -> itemContent.Content(this, index) },
        )
    }
}
