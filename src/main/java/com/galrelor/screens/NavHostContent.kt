package com.galrelor.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composer
import androidx.navigation.Navigator
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController

import kotlin.jvm.functions.Function3

internal class NavHostContent(
    private val activity: HomeActivity2
) : Function3<AnimatedVisibilityScope, Composer, Int, Unit> {
    override fun invoke(p1: AnimatedVisibilityScope, p2: Composer, p3: Int) {
        // The controller is stored on the activity so the graph builder and other callers read
        // this same instance.
        activity.navController = rememberNavController(arrayOf<Navigator<*>>(), p2, 8)
        val navController = activity.navController
        // "home" is the start destination; NavGraphContent builds every route.
        NavHost(navController, "home", null, null, NavGraphContent(activity), p2, 56, 12)
    }
}
