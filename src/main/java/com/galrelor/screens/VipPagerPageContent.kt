package com.galrelor.screens

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/**
 * Page lambda for the pager; selectedPage is kept by InitVipBonusPage from the pager's current page.
 */
class VipPagerPageContent(
    private val selectedPage: MutableState<Int>,
    private val vipCategory: Int,
) {
    @Composable
    operator fun invoke(pageScope: PagerScope, currentPage: Int) {
        PageItem(currentPage, vipCategory)
    }
}
