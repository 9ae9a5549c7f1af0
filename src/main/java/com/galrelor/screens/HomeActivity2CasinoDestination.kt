/*
 * Renders the casino page for a navigation entry after updating the activity's shared news flag
 * and both selection indices.
 */
package com.galrelor.screens

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

class HomeActivity2CasinoDestination(
    private val activity: HomeActivity2
) {
    @Composable
    operator fun invoke(entry: NavBackStackEntry) {
        // These three writes run each time this destination composes, before the page is drawn;
        // the back-stack entry itself is never read.
        activity.isNewsShow.value = false
        activity.sideSelectedIndex.value = 8
        activity.selectedIndex.value = 1
        InitCasinoPage(navController = activity.navController)
    }
}
