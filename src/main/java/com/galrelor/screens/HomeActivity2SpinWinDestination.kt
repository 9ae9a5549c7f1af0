/*
 * Renders the spin-win page with the activity's nav controller after hiding news and setting only
 * the side selection index.
 */
package com.galrelor.screens

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

class HomeActivity2SpinWinDestination(
    private val activity: HomeActivity2
) {
    @Composable
    operator fun invoke(entry: NavBackStackEntry) {
        activity.isNewsShow.value = false
        activity.sideSelectedIndex.value = 13
        InitSpinWinPage(navController = activity.navController)
    }
}
