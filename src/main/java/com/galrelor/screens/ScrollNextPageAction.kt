/*
 * Callback that animates a pager one page forward; invoking it launches the suspend scroll in the
 * given scope, so callers need not suspend.
 */
package com.galrelor.screens

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ScrollNextPageAction(
    private val scope: CoroutineScope,
    private val pageState: PagerState,
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            pageState.animateScrollToPage(page = pageState.currentPage + 1)
        }
    }
}
