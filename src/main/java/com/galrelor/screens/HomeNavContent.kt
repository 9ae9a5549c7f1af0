/*
 * Shows the news ticker, sets selected index to 3 and draws the home page; throws if the
 * activity's context is null.
 */
package com.galrelor.screens

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

class HomeNavContent(private val activity: HomeActivity2) {
    @Composable
    fun Content(it: NavBackStackEntry) {
        activity.isNewsShow.value = true
        activity.selectedIndex.value = 3
        InitHomePage(activity.homeViewModel, activity.preferenceManager, activity.context!!, activity)
    }
}
