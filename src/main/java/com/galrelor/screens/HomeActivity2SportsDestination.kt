/*
 * Renders the sports page with the activity's nav controller; it is the only destination here that
 * sets isNewsShow to true, and it also sets both selection indices.
 */
package com.galrelor.screens

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

class HomeActivity2SportsDestination(
    private val activity: HomeActivity2
) {
    @Composable
    operator fun invoke(entry: NavBackStackEntry) {
        activity.isNewsShow.value = true
        activity.sideSelectedIndex.value = 7
        activity.selectedIndex.value = 2
        InitSportPage(
            navController = activity.navController,
        )
    }
}
