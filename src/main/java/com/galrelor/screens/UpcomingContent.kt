package com.galrelor.screens

import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry

import kotlin.jvm.functions.Function3

internal class UpcomingContent(
    private val activity: HomeActivity2
) : Function3<NavBackStackEntry, Composer, Int, Unit> {
    override fun invoke(p1: NavBackStackEntry, p2: Composer, p3: Int) {
        activity.isNewsShow.value = true
        // Index 5 here; "upcoming" is one of the routes for which the graph builder keeps
        // sideSelectedIndex.
        activity.sideSelectedIndex.value = 5
        com.galrelor.screens.InitUpcomingMatches(p2, 0)
    }
}
