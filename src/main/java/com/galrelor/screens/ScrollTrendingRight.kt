/*
 * Animates the trending row three items forward, stopping at the last game; with 5 games, index 3
 * goes to 4, not 6.
 */
package com.galrelor.screens

import androidx.compose.foundation.lazy.LazyListState

internal suspend fun scrollTrendingRight(trendingLazyListState: LazyListState) {
    val newIndex = (trendingLazyListState.firstVisibleItemIndex + 3)
        .coerceAtMost(trendingGameList.size - 1)
    trendingLazyListState.animateScrollToItem(newIndex)
}
