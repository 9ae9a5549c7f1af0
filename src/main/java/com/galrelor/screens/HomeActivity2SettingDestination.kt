/*
 * Renders the settings page after hiding news and setting only the side selection index, so
 * selectedIndex keeps its previous value.
 */
package com.galrelor.screens

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

class HomeActivity2SettingDestination(
    private val activity: HomeActivity2
) {
    @Composable
    operator fun invoke(entry: NavBackStackEntry) {
        activity.isNewsShow.value = false
        activity.sideSelectedIndex.value = 12
        InitSettingPage()
    }
}
