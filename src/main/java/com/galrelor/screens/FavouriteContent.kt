/*
 * Shows the favourites destination by turning the news strip on, marking side menu entry 6 as
 * selected and then drawing the favourite matches page.
 */
package com.galrelor.screens

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

internal class FavouriteContent(
    private val activity: HomeActivity2
) {
    @Composable
    operator fun invoke(p1: NavBackStackEntry) {
        activity.isNewsShow.value = true
        activity.sideSelectedIndex.value = 6
        com.galrelor.screens.InitFavMatchesPage()
    }
}
