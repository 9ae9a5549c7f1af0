package com.galrelor.screens

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable

/**
 * Page lambda for the pager; InitVipBonusPage keeps the selected page from the pager's current page.
 */
class VipPagerPageContent(
    private val vipCategory: Int,
) {
    @Composable
    operator fun invoke(pageScope: PagerScope, currentPage: Int) {
        PageItem(currentPage, vipCategory)
    }
}
