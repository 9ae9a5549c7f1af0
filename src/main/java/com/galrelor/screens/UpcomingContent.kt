/*
 * Shows the upcoming matches destination by turning the news strip on, selecting side menu entry 5
 * and drawing the upcoming matches list.
 */
package com.galrelor.screens

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

internal class UpcomingContent(
    private val activity: HomeActivity2
) {
    @Composable
    operator fun invoke(p1: NavBackStackEntry) {
        activity.isNewsShow.value = true
        activity.sideSelectedIndex.value = 5
        com.galrelor.screens.InitUpcomingMatches()
    }
}
