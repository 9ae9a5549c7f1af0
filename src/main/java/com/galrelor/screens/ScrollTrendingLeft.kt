/*
 * Animates the trending row three items back from the first visible one; for example, index 1
 * gives -2, which is clamped to 0.
 */
package com.galrelor.screens

import androidx.compose.foundation.lazy.LazyListState

internal suspend fun scrollTrendingLeft(trendingLazyListState: LazyListState) {
    val newIndex = (trendingLazyListState.firstVisibleItemIndex - 3).coerceAtLeast(0)
    trendingLazyListState.animateScrollToItem(newIndex)
}
