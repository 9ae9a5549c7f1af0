/*
 * Hosts the navigation graph, storing a remembered controller on the activity so the graph builder
 * and other code can read the current route.
 */
package com.galrelor.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController

internal class NavHostContent(
    private val activity: HomeActivity2
) {
    @Composable
    operator fun invoke(p1: AnimatedVisibilityScope) {
        // rememberNavController returns the same controller across recompositions, so reassigning
        // the activity field keeps the same instance.
        activity.navController = rememberNavController()
        val navController = activity.navController
        // The "home" route is the start destination.
        NavHost(navController, "home") { NavGraphContent(activity)(this) }
    }
}
