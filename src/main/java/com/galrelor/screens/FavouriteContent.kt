package com.galrelor.screens

import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry

import kotlin.jvm.functions.Function3

internal class FavouriteContent(
    private val activity: HomeActivity2
) : Function3<NavBackStackEntry, Composer, Int, Unit> {
    override fun invoke(p1: NavBackStackEntry, p2: Composer, p3: Int) {
        activity.isNewsShow.value = true
        // Index 6 here; the graph builder leaves sideSelectedIndex alone while the current route
        // is "favourite".
        activity.sideSelectedIndex.value = 6
        com.galrelor.screens.InitFavMatchesPage(p2, 0)
    }
}
