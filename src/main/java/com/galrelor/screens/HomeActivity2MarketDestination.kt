/*
 * Renders the market page with the activity's market view model after hiding news, leaving both
 * selection indices as they were.
 */
package com.galrelor.screens

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

class HomeActivity2MarketDestination(
    private val activity: HomeActivity2
) {
    @Composable
    operator fun invoke(entry: NavBackStackEntry) {
        activity.isNewsShow.value = false
        InitMarketPage(
            activity.marketViewModel
        )
    }
}
