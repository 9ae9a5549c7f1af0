/*
 * Invoking this callback launches an animated scroll one page back in the given scope.
 */
package com.galrelor.screens

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ScrollPreviousPageAction(
    private val scope: CoroutineScope,
    private val pageState: PagerState,
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            // The target is read when the coroutine runs, e.g. page 3 scrolls to page 2.
            pageState.animateScrollToPage(page = pageState.currentPage - 1)
        }
    }
}
