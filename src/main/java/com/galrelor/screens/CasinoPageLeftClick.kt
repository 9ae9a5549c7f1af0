/*
 * Scrolls a lazy list back by up to three items with animation, launching the scroll in the given
 * scope and returning its Job.
 */
package com.galrelor.screens

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class CasinoPageLeftClick(
    private val coroutineScope: CoroutineScope,
    private val lazyListState: LazyListState
) {
    operator fun invoke(): Job {
        return coroutineScope.launch {
            lazyListState.animateScrollToItem(
                (lazyListState.firstVisibleItemIndex - 3).coerceAtLeast(
                    0
                )
            )
        }
    }
}
