/*
 * Renders the bets page after clearing the activity's news flag; selection indices and the
 * back-stack entry are left untouched.
 */
package com.galrelor.screens

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

class HomeActivity2MyBetsDestination(
    private val activity: HomeActivity2
) {
    @Composable
    operator fun invoke(entry: NavBackStackEntry) {
        activity.isNewsShow.value = false
        InitMyBetsPage()
    }
}
