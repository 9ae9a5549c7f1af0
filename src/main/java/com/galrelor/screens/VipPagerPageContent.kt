package com.galrelor.screens

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/**
 * Page lambda for the pager; composing a page writes that page's index into the shared
 * selectedPage.
 */
class VipPagerPageContent(
    private val selectedPage: MutableState<Int>,
    private val vipCategory: Int,
) {
    @Composable
    operator fun invoke(pageScope: PagerScope, currentPage: Int) {
        // Keep the shared selection in sync with the page being composed
        selectedPage.value = currentPage

        // PageItem receives the index just written, which is the page being composed.
        PageItem(selectedPage.value, vipCategory)
    }
}
